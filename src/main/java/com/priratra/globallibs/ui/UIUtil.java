package com.priratra.globallibs.ui;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.common.AgreementTextHelper;
import app.promo.UiUtils;
import app.sdk.AppContext;

/** View helpers of the VIP centre. */
public class UIUtil {
    public static int getColor(int resId) {
        return UiUtils.getColor2(resId);
    }

    public static Drawable getDrawable(int resId) {
        // Loaded with the application context, so it follows the app theme, not an activity's.
        return ContextCompat.getDrawable(AppContext.context, resId);
    }

    /** The membership agreement line in the two colours given. */
    public static void setGradientText(Activity activity, TextView tv, String color1, String color2) {
        AgreementTextHelper.INSTANCE.showAgreementText(activity, tv, color1, color2);
    }

    /** Whether the view is on screen: wholly when full is true, otherwise at least in part. */
    public static boolean isVisible(View view, boolean full) {
        // isShown also requires every ancestor to be visible and the view to be attached.
        if (view == null || !view.isShown()) return false;
        Rect rect = new Rect();
        // False when no part of the view is on screen. The rect is in the view's own coordinates.
        if (!view.getLocalVisibleRect(rect)) return false;
        // Compares the visible size with the full size: 100x40 visible of a 100x80 view counts as
        // only partly visible.
        return !full || (rect.width() == view.getWidth() && rect.height() == view.getHeight());
    }
}
