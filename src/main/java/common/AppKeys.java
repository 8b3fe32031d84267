package common;

import app.core.AppConstants;

/** Keys the VIP centre loads by. */
public final class AppKeys {
    /** The plans of the VIP centre: the same products as the paywall's. */
    public static final int[] VIP_KEY = AppConstants.PRODUCT_TYPE;
}
