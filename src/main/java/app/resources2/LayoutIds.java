/*
 * Holds one layout resource id in a mutable public static int.
 */
package app.resources2;

public final class LayoutIds {

    public static int layoutResId = 0x7f030198;
}
