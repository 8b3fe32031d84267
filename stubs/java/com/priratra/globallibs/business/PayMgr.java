package com.priratra.globallibs.business;

import android.app.Activity;

import app.callback.ResultCallback;

/**
 * Stand-in for the store billing client (in-app items skuIab, subscriptions skuSub), which is not
 * on this machine: no purchase is ever made, queries find none, and a purchase answers unpaid.
 */
public class PayMgr {
    private static PayMgr instance;

    public static PayMgr getInstance() {
        if (instance == null) instance = new PayMgr();
        return instance;
    }

    /** Reads the purchases again: there are none. */
    public void refreshPurchases(ResultCallback<Boolean> callback) {
        callback.onSuccess(false);
    }

    /** Whether either product has been bought: never. */
    public void queryPay(String skuIab, String skuSub, ResultCallback callback) {
        callback.onSuccess(false);
    }

    /** Starts the store purchase: it is not paid. */
    public void launchPay(Activity activity, int requestCode, String skuIab, String skuSub, ResultCallback callback) {
        callback.onError("unpaid");
    }
}
