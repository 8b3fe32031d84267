package dialog;

import androidx.fragment.app.FragmentActivity;

import app.pay.PayMethodDialog;

/** The VIP centre's retention offer: the same special-price dialog as the paywall's. */
public class CouponDialog extends PayMethodDialog {
    /** Reports in the centre's own numbers: the dialog's 1 (Alipay) as 2, its 2 (WeChat) as 1; closing stays -1. */
    @Override
    public void show(FragmentActivity activity, Listener listener) {
        // 3 - number swaps 1 and 2. Any other non-negative number is mapped too, so 0 would become
        // 3.
        super.show(activity, number -> listener.onResult(number < 0 ? number : 3 - number));
    }
}
