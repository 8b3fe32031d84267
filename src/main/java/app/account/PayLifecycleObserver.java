/*
 * Starts a payment through PayManager and then watches the given Lifecycle so that, when its owner
 * is destroyed, the payment status is queried again. Only one observer is held at a time, and each
 * new payment replaces it.
 */
package app.account;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import app.sdk.AppLog;
import app.callback.ResultCallback;
import app.promo.UiUtils;

public class PayLifecycleObserver {

    private static PayLifecycleObserver instance;


    public static PayLifecycleObserver getInstance() {
        if (instance == null)
            instance = new PayLifecycleObserver();
        return instance;
    }


    /**
     * The most recent observer, kept so the next observeLifecycle call can detach it.
     */
    private DefaultLifecycleObserver observer;


    public void observeLifecycle(Lifecycle lifecycle) {
        if (observer != null) {
            lifecycle.removeObserver(observer);
        }
        observer = new DefaultLifecycleObserver() {

            @Override
            public void onDestroy(LifecycleOwner lifecycle) {
                DefaultLifecycleObserver.super.onDestroy(lifecycle);
                // Removing itself first means the destroy handling runs once for this lifecycle.
                lifecycle.getLifecycle().removeObserver(this);
                AppLog.logDebug("payObserver onDestroy");
                // The callbacks are empty, so the query result is dropped; it runs for the side
                // effects of polling, such as onPayComplete when the account turns out bound.
                PayManager.getInstance().retryQuery(new ResultCallback<Boolean>() {
                    @Override
                    public void onError(Object errorMessage) {

                    }

                    @Override
                    public void onSuccess(Boolean data) {

                    }
                });
            }
        };
        lifecycle.addObserver(observer);

    }


    public void startPayment(final AppCompatActivity activity, final Lifecycle lifecycle, int payChannelId, String orderId, String accountId, int payType, final ResultCallback callback) {
        // A gone activity or a debounced tap returns without paying or observing.
        if (UiUtils.isActivityGone(activity))
            return;
        if (UiUtils.isDebounced()) {
            return;
        }
        // Channel 2 is the order-based flow and channel 1 the activity flow; any other value
        // starts no payment yet still registers the observer below.
        if (payChannelId == 2) {
            PayManager.getInstance().payWithOrder(orderId, accountId, callback);
        }
        if (payChannelId == 1) {
            PayManager.getInstance().payWithActivity(activity, payType, orderId, accountId, callback);
        }
        observeLifecycle(lifecycle);

    }
}
