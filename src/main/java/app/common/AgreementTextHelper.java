/*
 * Fills a TextView with a two-coloured agreement notice and makes the whole view open the user
 * agreement page when tapped.
 */
package app.common;

import app.dialog.WebPageFragment;

import android.app.Activity;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

public final class AgreementTextHelper {
    public static final AgreementTextHelper INSTANCE = new AgreementTextHelper();
    private AgreementTextHelper() {

    }

    public final void showAgreementText(Activity activity, TextView tv, String color1, String color2) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(tv, "tv");
        Intrinsics.checkNotNullParameter(color1, "color1");
        Intrinsics.checkNotNullParameter(color2, "color2");

        // Colours are spliced into the font tags as given, for example "#999999"; the second
        // segment is underlined inside book-title brackets.
        String text = "<font color=\"" + color1 + "\">开通会员即代表同意</font>" + "<font color=\"" + color2 + "\">《<u>会员服务协议</u>》</font>";
        Spanned htmltext = Html.fromHtml(text);
        tv.setText(htmltext);

        // The listener sits on the whole TextView, so a tap anywhere on it, not just the
        // underlined part, opens the agreement.
        tv.setOnClickListener((view) -> {
            onAgreementClick(activity, view);
        });
    }

    private static final void onAgreementClick(Activity activity, View it) {
        WebPageFragment.openUserAgreement(activity);
    }
}
