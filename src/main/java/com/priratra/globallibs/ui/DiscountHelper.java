package com.priratra.globallibs.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.promo.CouponController;

/** The VIP centre's coupon: the paywall's CouponController under the names the centre uses. */
public class DiscountHelper extends CouponController {
    public void init(float discount, float price, View claimView, View claimedView, TextView statusText, Context context, Runnable onChange) {
        // onChange::run adapts the Runnable to the callback type bind takes.
        bind(discount, price, claimView, claimedView, statusText, context, onChange::run, null);
    }

    public boolean hasDiscount() {
        return isClaimed();
    }

    public float getDiscount() {
        return getThreshold();
    }
}
