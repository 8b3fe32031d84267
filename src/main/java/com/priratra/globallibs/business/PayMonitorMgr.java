/*
 * Starts a payment through PayMgr and then watches a lifecycle so that purchases are refreshed
 * once it is destroyed. A single lazily created PayMonitorMgr holds the current observer, and each
 * pay call that gets past its early checks replaces that observer through observe. The observer
 * removes itself when it fires, so each one triggers at most one refresh.
 */
package com.priratra.globallibs.business;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import app.callback.ResultCallback;
import com.priratra.globallibs.ui.UIHelper;
import app.sdk.AppLog;

public class PayMonitorMgr {
    /**
     * Most recent observer; overwritten on each observe call.
     */
    private DefaultLifecycleObserver observer;
    private static PayMonitorMgr instance;

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static PayMonitorMgr getInstance() {
        if (instance == null) instance = new PayMonitorMgr();
        return instance;
    }

    /**
     * Removes the previous observer only from the lifecycle passed in, so an observer added to a
     * different lifecycle stays on it until that lifecycle is destroyed.
     */
    public void observe(Lifecycle lifecycle) {
        if (observer != null) {
            lifecycle.removeObserver(observer);
        }

        observer = new DefaultLifecycleObserver() {
            @Override
            public void onCreate(LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onCreate(owner);
            }

            @Override
            public void onStart(LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onStart(owner);
            }

            @Override
            public void onResume(LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onResume(owner);
            }

            @Override
            public void onPause(LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onPause(owner);
            }

            @Override
            public void onStop(LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onStop(owner);
            }

            @Override
            public void onDestroy(LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onDestroy(owner);
                // Unregistering here keeps this observer from firing again.
                owner.getLifecycle().removeObserver(this);
                AppLog.logDebug("payObserver onDestroy");
                // Refresh the purchase state once the watched screen goes away
                PayMgr.getInstance().refreshPurchases(new ResultCallback<Boolean>() {
                    // Both results are ignored, so a failed refresh goes unreported.
                    @Override
                    public void onSuccess(Boolean data) {
                    }

                    @Override   
                    public void onError(Object error) {
                    }
                });
            }
        };

        lifecycle.addObserver(observer);
    }

    public void pay(AppCompatActivity activity, Lifecycle lifecycle, int PayType, String skuIab, String skuSub ,int REQ_BUY_PRO, ResultCallback callback) {
        if (UIHelper.isInvalid(activity)) {
            return;
        }

        if (UIHelper.isFastClick()) {
            return;
        }

        // PayType 2 runs a query and 1 launches the purchase; any other value does neither but
        // still registers the observer below.
        if (PayType == 2) {
            PayMgr.getInstance().queryPay(skuIab, skuSub, callback);
        }

        if (PayType == 1) {
            PayMgr.getInstance().launchPay(activity, REQ_BUY_PRO, skuIab, skuSub, callback);
        }

        // 监听生命周期
        observe(lifecycle);
    }
}
