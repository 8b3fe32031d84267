package dialog;

import app.pay.PayMethodDialog;

/** The VIP centre's retention offer: the same special-price dialog as the paywall's. */
public class CouponDialog extends PayMethodDialog {
}
