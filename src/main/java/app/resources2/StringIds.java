/*
 * Holds one string resource id in a mutable public static int.
 */
package app.resources2;

public final class StringIds {

    public static int stringResId = 0x7f1204fc;
}
