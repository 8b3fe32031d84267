/*
 * A five-star rating dialog: star taps set rating through setRating, and submit either opens the
 * store page or starts FeedbackActivity, depending on the chosen star. showRateUsIfNeeded decides
 * whether to show it at all and records that it has been shown.
 */
package app.ui;

import app.analytics.ErrorReporter;

import app.sdk.AppContext;
import app.sdk.AppLog;
import app.ids.DrawableIds;
import app.ids.LayoutIds;
import app.sdk.LocalStorage;
import app.ids.StyleIds;
import app.ids.ViewIds;

import app.account.AccountManager;

import app.resources.ResourceIds;
import app.util.CommonUtils;

import app.ui2.Dismissible;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.priratra.globallibs.ui.activities.FeedbackActivity;

public class FeedbackDialog extends Dismissible {
    /**
     * -1 means no star has been chosen; otherwise it holds the 0-based index of the tapped star, 0
     * to 4.
     */
    int rating = -1;
    private int[] starLayouts = {ViewIds.star1, ViewIds.star2, ViewIds.star3, ViewIds.star4, ViewIds.star5};
    private View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, StyleIds.rateDialog);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        ErrorReporter.logEvent("展示评价界面");
        view = inflater.inflate(LayoutIds.rateDialog, null);

        view.findViewById(ViewIds.rateSubmit).setOnClickListener(v -> {
            if (rating < 0) {
                ToastUtil.showShortRes(ResourceIds.rateHint);
                return;
            }
            ErrorReporter.logEvent("反馈星级-1");

            FeedbackDialog.this.dismissSelf();
            // Index 2 or more, three stars or better, goes to the store; one or two stars open the
            // feedback screen.
            if (rating >= 2) {
                CommonUtils.openStore();
            } else {
                FeedbackActivity.start(requireActivity());
            }
        });

        for (int i = 0; i < 5; i++) {
            int index = i;
            view.findViewById(starLayouts[i]).setOnClickListener(v -> setRating(index));
        }

        view.findViewById(ViewIds.rateClose).setOnClickListener(v -> {
            FeedbackDialog.this.dismissSelf();
        });

        return view;
    }

    public void showRateUsIfNeeded(Activity a) {
        if (!AppLog.isEnabled()) {
            return;
        }

        var u = AccountManager.getInstance().getUserInfo();
        if (u != null && u.credits > 0) {

            var rateus = "rateus_" + AppContext.appId;
            // The flag is written before showDialog, so the prompt appears at most once per key,
            // which is "rateus_" followed by AppContext.appId.
            var val = LocalStorage.getBoolean3(rateus);
            if (!val) {
                LocalStorage.putBoolean(rateus, true);
                // 没触发过
                showDialog(a);
            }

        }
    }

    void setRating(int rating) {
        this.rating = rating;
        for (int i = 0; i < 5; i++) {
            // Stars up to and including the chosen index are highlighted: setRating(2) selects
            // stars 0, 1 and 2 and clears 3 and 4.
            var id = rating >= i ? DrawableIds.starSelected : DrawableIds.starNormal;
            view.findViewById(starLayouts[i]).setBackgroundResource(id);
        }
    }
}
