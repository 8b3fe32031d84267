/*
 * Holds 21 menu resource IDs, menu_a to menu_u, as non-final static int fields read by name. All
 * share the 0x7f0b high half and rise in order.
 */
package app.ids;

/** Resource ID constants. */
public final class MenuIds {

    /**
     * The values are not contiguous. For example, menu_a is 0x7f0b0041 and menu_b is 0x7f0b0044,
     * so adding 1 to one ID does not give the next field.
     */
    public static int menu_a = 0x7f0b0041;
    public static int menu_b = 0x7f0b0044;
    public static int menu_c = 0x7f0b0045;
    public static int menu_d = 0x7f0b004c;
    public static int menu_e = 0x7f0b004d;
    public static int menu_f = 0x7f0b004e;
    public static int menu_g = 0x7f0b00c0;
    public static int menu_h = 0x7f0b00c1;
    public static int menu_i = 0x7f0b00c2;
    public static int menu_j = 0x7f0b00c4;
    public static int menu_k = 0x7f0b00c5;
    public static int menu_l = 0x7f0b00c6;
    public static int menu_m = 0x7f0b00cf;
    public static int menu_n = 0x7f0b00d0;
    public static int menu_o = 0x7f0b00d1;
    public static int menu_p = 0x7f0b00d3;
    public static int menu_q = 0x7f0b00d5;
    public static int menu_r = 0x7f0b00d8;
    public static int menu_s = 0x7f0b00d9;
    public static int menu_t = 0x7f0b00de;
    public static int menu_u = 0x7f0b00df;
}
