/*
 * Holds the default order and user ids, both "-1", as public static fields that are not final.
 */
package app.account;

public class PayDefaults {

    public static String DEFAULT_ORDER_ID = "-1";
    public static String DEFAULT_USER_ID = "-1";

}
