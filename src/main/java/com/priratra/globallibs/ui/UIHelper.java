/*
 * Static pass-throughs: isInvalid returns UiUtils.isActivityGone for the activity, and isFastClick
 * returns UiUtils.isDebounced unchanged.
 */
package com.priratra.globallibs.ui;

import android.app.Activity;

import app.promo.UiUtils;

/** Guards of the pay monitor. */
public class UIHelper {
    public static boolean isInvalid(Activity activity) {
        return UiUtils.isActivityGone(activity);
    }

    public static boolean isFastClick() {
        return UiUtils.isDebounced();
    }
}
