/*
 * Holds eleven color resource IDs as plain, non-final static int fields that are read by name; all
 * share the 0x7f07 high half and rise from color_a to color_k.
 */
package app.ids;

/** Resource ID constants. */
public final class ColorIds {

    public static int color_a = 0x7f070132;
    public static int color_b = 0x7f070199;
    public static int color_c = 0x7f0701af;
    public static int color_d = 0x7f0701f7;
    public static int color_e = 0x7f0701f9;
    public static int color_f = 0x7f07020d;
    public static int color_g = 0x7f07020e;
    public static int color_h = 0x7f07020f;
    public static int color_i = 0x7f070218;
    public static int color_j = 0x7f07021b;
    public static int color_k = 0x7f07023a;
}
