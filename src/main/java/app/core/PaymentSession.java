package app.core;

import app.account.PayManager;

/**
 * The purchase in progress on the paywall. Releasing it forgets the pending order, so a later
 * status poll no longer reports it as completed.
 */
public class PaymentSession {
    private static PaymentSession instance;

    public static PaymentSession getInstance() {
        if (instance == null) instance = new PaymentSession();
        return instance;
    }

    /**
     * Only the pending order number is cleared; the session instance itself stays and is reused.
     */
    public void release() {
        PayManager.getInstance().orderNo = null;
    }
}
