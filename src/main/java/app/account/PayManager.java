/*
 * Starts payments by fetching prepay data from ApiService and handing it to AppLog.payHelper, then
 * confirms them by polling. After the payment SDK reports success, retryQuery reloads the user
 * through AccountManager and checks isUserBound, rescheduling on the main thread until bound or
 * out of tries. retryCount and orderNo are shared by every flow, and the last started payment sets
 * orderNo.
 */
package app.account;

import android.app.Activity;

import org.json.JSONObject;

import app.sdk.AppLog;
import app.callback.ResultCallback;
import app.callback.SdkCallback;

// Handles payment flows and polls the account until the payment is confirmed.
public class PayManager {

    private static PayManager instance;


    public static PayManager getInstance() {
        if (instance == null)
            instance = new PayManager();

        return instance;
    }

    public PayManager() {
    }

    /**
     * Number of status queries in the current round; retryQuery resets it to zero.
     */
    int retryCount = 0;
    final int MAX_RETRY = 3;
    /**
     * Last order id passed to payWithOrder or payByType; onPayComplete reports it once the account
     * is bound.
     */
    public String orderNo;
    public void payWithOrder(final String orderId, final String accountId, final ResultCallback callback) {
        this.orderNo = orderId;
        ApiService.getInstance().wxPrePay(orderId, accountId, new ResultCallback<JSONObject>() {
            @Override
            public void onError(Object errorMessage) {
                callback.onError(errorMessage);
            }

            @Override
            public void onSuccess(JSONObject json) {
                AppLog.payHelper.payWithJson(json, new SdkCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        // SDK success alone does not finish the flow; the caller's callback waits
                        // for the polled confirmation.
                        retryQuery(callback);
                    }

                    @Override
                    public void onCancel(Object errorMessage) {
                        // Cancelling and failing both reach the caller's onError.
                        callback.onError(errorMessage);
                    }

                    @Override
                    public void onError(Object errorMessage) {
                        callback.onError(errorMessage);
                    }
                });
            }
        });
    }

    void queryPayStatus(final ResultCallback<Boolean> callback) {
        // Counted before the request, so the first query of a round makes it 1.
        retryCount++;

        AccountManager.getInstance().loadUserInfo(new ResultCallback<Boolean>() {
            @Override
            public void onError(Object errorMessage) {
                // A failed reload still checks the cached state, so a network error uses up a try
                // instead of ending the round.
                checkPayResult(callback);
            }

            @Override
            public void onSuccess(Boolean data) {
                checkPayResult(callback);
            }
        });
    }

    void checkPayResult(final ResultCallback<Boolean> callback) {
        Boolean bindResult = AccountManager.getInstance().isUserBound();
        // Trace: retryQuery sets 0, the first query makes it 1, and retries follow at 1, 2 and 3
        // about a second apart, so at most four queries run; after the fourth, 4 exceeds MAX_RETRY
        // and false is delivered.
        if (!bindResult && retryCount <= MAX_RETRY) {
            AppLog.runOnMainThreadDelayed(1000, () -> queryPayStatus(callback));
        } else {
            if (bindResult)
                ApiService.getInstance().onPayComplete(orderNo);
            // onSuccess carries the bound state, so an unconfirmed payment arrives as success with
            // false, not as an error.
            callback.onSuccess(bindResult);
        }
    }


    public void payByType(int payType, final String orderNo, final String accountId, final ResultCallback callback) {
        this.orderNo = orderNo;
        // Type 2 uses prePayAlipay; any other value uses prePayAlipayV2.
        if (payType == 2) {
            ApiService.getInstance().prePayAlipay(orderNo, accountId, callback);
        } else {
            ApiService.getInstance().prePayAlipayV2(orderNo, accountId, callback);
        }
    }

    public void payWithActivity(Activity activity, int payType, String orderId, String accountId, final ResultCallback callback) {
        payByType(payType, orderId, accountId, new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject info) {
                // The SDK gets the "data" string of the prepay response, or an empty string when
                // it is absent.
                String data = info.optString("data");
                AppLog.payHelper.payWithString(activity, data, new SdkCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        retryQuery(callback);
                    }

                    @Override
                    public void onCancel(Object errorMessage) {
                        callback.onError(errorMessage);
                    }

                    @Override
                    public void onError(Object errorMessage) {
                        callback.onError(errorMessage);
                    }
                });
            }

            @Override
            public void onError(Object errorMessage) {
                callback.onError(errorMessage);
            }
        });
    }

    public void retryQuery(final ResultCallback callback) {
        // Resetting first gives every caller, the lifecycle observer included, a full set of
        // tries.
        retryCount = 0;
        queryPayStatus(callback);
    }

    /** Loads the plans with these ids (see ProductListManager.loadItems). */
    public void load(int[] planIds, final ResultCallback<Boolean> callback) {
        ProductListManager.getInstance().loadItems(planIds, callback);
    }

    /** The loaded plan with this id, or null. */
    public model.VipPlan getPlan(int id) {
        app.model.PlatformInfo info = ProductListManager.getInstance().findItemById(id);
        return info == null ? null : new model.VipPlan(info);
    }

    /**
     * The VIP centre's purchase: pay type 2 is Alipay (the activity flow, with the order flag
     * given), any other WeChat.
     */
    public void pay(Activity activity, int payType, String amount, String planId, int flag, final ResultCallback callback) {
        if (payType == 2) {
            payWithActivity(activity, flag, amount, planId, callback);
        } else {
            payWithOrder(amount, planId, callback);
        }
    }
}
