/*
 * Holds 29 text resource IDs, text_a to text_C, as non-final static int fields that share the
 * 0x7f12 high half and are read by name.
 */
package app.ids;

/** Resource ID constants. */
public final class TextIds {

    public static int text_a = 0x7f120157;
    public static int text_b = 0x7f1201b1;
    public static int text_c = 0x7f12021f;
    public static int text_d = 0x7f120262;
    public static int text_e = 0x7f120291;
    public static int text_f = 0x7f1203ab;
    public static int text_g = 0x7f1203ad;
    public static int text_h = 0x7f1203af;
    public static int text_i = 0x7f1203b3;
    public static int text_j = 0x7f1203b4;
    public static int text_k = 0x7f1203b5;
    public static int text_l = 0x7f120427;
    public static int text_m = 0x7f120457;
    public static int text_n = 0x7f120459;
    public static int text_o = 0x7f12045c;
    public static int text_p = 0x7f12048a;
    public static int text_q = 0x7f12048b;
    public static int text_r = 0x7f120493;
    public static int text_s = 0x7f12049f;
    /**
     * text_t is 0x7f1204a5 while the next field, text_u, is the smaller 0x7f1204a1. Code must not
     * assume these values rise in declaration order.
     */
    public static int text_t = 0x7f1204a5;
    public static int text_u = 0x7f1204a1;
    public static int text_v = 0x7f1204ab;
    public static int text_w = 0x7f1204ac;
    public static int text_x = 0x7f1204af;
    public static int text_y = 0x7f1204b3;
    public static int text_z = 0x7f1204b4;
    public static int text_A = 0x7f1204cc;
    public static int text_B = 0x7f1204ef;
    public static int text_C = 0x7f1204f7;
}
