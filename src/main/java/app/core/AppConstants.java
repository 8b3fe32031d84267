package app.core;

/**
 * Constants shared by the purchase screens.
 */
public final class AppConstants {
    /**
     * The plan ids the paywall asks /user/ListSku2 for: lifetime 10, year 11, month 12 and the
     * special-price plan 157 of the retention offer.
     */
    public static final int[] PRODUCT_TYPE = {10, 11, 12, 157};
}
