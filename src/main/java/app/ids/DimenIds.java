/*
 * Holds six dimension resource IDs as non-final static int fields that are read by name and share
 * the 0x7f05 high half.
 */
package app.ids;

/** Resource ID constants. */
public final class DimenIds {

    public static int dimen_a = 0x7f050053;
    public static int dimen_b = 0x7f050370;
    public static int dimen_c = 0x7f050389;
    public static int dimen_d = 0x7f0503a4;
    public static int dimen_e = 0x7f0503a5;
    public static int dimen_f = 0x7f0503a8;
}
