/*
 * Holds string resource IDs as static int fields so callers can pass a named value wherever a
 * string resource ID is expected. Sixty-eight fields are hex literals with the 0x7f06 high half.
 * They are named string_a to string_z, then string_A to string_Z, then string_a0 to string_p0, and
 * their values rise in that order. One final field, selectLimitTip, instead copies its value from
 * the R class when this class is initialised. No field is final, so each can be reassigned, and
 * none can be used as a switch case label.
 */
package app.ids;

/** Resource ID constants. */
public final class StringIds {

    /**
     * The literal IDs have gaps between them; for example, string_i is 0x7f060090 and string_j is
     * 0x7f060233. A field's position in the list cannot be turned into its value by counting.
     */
    public static int string_a = 0x7f060070;
    public static int string_b = 0x7f060074;
    public static int string_c = 0x7f060075;
    public static int string_d = 0x7f06007a;
    public static int string_e = 0x7f060089;
    public static int string_f = 0x7f06008a;
    public static int string_g = 0x7f06008d;
    public static int string_h = 0x7f06008f;
    public static int string_i = 0x7f060090;
    public static int string_j = 0x7f060233;
    public static int string_k = 0x7f060234;
    public static int string_l = 0x7f060237;
    public static int string_m = 0x7f060238;
    public static int string_n = 0x7f060239;
    public static int string_o = 0x7f06023c;
    public static int string_p = 0x7f060240;
    public static int string_q = 0x7f060242;
    public static int string_r = 0x7f060252;
    public static int string_s = 0x7f060275;
    public static int string_t = 0x7f060277;
    public static int string_u = 0x7f060279;
    public static int string_v = 0x7f06027a;
    public static int string_w = 0x7f060348;
    public static int string_x = 0x7f0603fe;
    public static int string_y = 0x7f06042d;
    public static int string_z = 0x7f06042e;
    public static int string_A = 0x7f060434;
    public static int string_B = 0x7f0604ab;
    public static int string_C = 0x7f0604ac;
    public static int string_D = 0x7f0604ad;
    public static int string_E = 0x7f0604b3;
    public static int string_F = 0x7f0604b6;
    public static int string_G = 0x7f0604bb;
    public static int string_H = 0x7f0604bc;
    public static int string_I = 0x7f0604bd;
    public static int string_J = 0x7f0604be;
    public static int string_K = 0x7f0604bf;
    public static int string_L = 0x7f0604c0;
    public static int string_M = 0x7f0604c1;
    public static int string_N = 0x7f0604c2;
    public static int string_O = 0x7f0604c3;
    public static int string_P = 0x7f0604c4;
    public static int string_Q = 0x7f0604c9;
    public static int string_R = 0x7f0604ca;
    public static int string_S = 0x7f0604d0;
    public static int string_T = 0x7f0604d1;
    public static int string_U = 0x7f0604d3;
    public static int string_V = 0x7f0604d9;
    public static int string_W = 0x7f0604f9;
    public static int string_X = 0x7f0604fa;
    public static int string_Y = 0x7f0604fc;
    public static int string_Z = 0x7f060500;
    /**
     * After string_Z the naming switches to a letter plus 0, running from string_a0 to string_p0,
     * and the values keep rising from 0x7f060501.
     */
    public static int string_a0 = 0x7f060501;
    public static int string_b0 = 0x7f060502;
    public static int string_c0 = 0x7f06050e;
    public static int string_d0 = 0x7f06050f;
    public static int string_e0 = 0x7f060510;
    public static int string_f0 = 0x7f060511;
    public static int string_g0 = 0x7f060512;
    public static int string_h0 = 0x7f060527;
    public static int string_i0 = 0x7f060529;
    public static int string_j0 = 0x7f060546;
    public static int string_k0 = 0x7f060568;
    public static int string_l0 = 0x7f060575;
    public static int string_m0 = 0x7f060582;
    public static int string_n0 = 0x7f060583;
    public static int string_o0 = 0x7f060584;
    public static int string_p0 = 0x7f060585;
    /**
     * selectLimitTip is the only field here taken from the R class's string table rather than
     * written as a literal, so it changes only if that entry does.
     */
    public static int selectLimitTip = com.galdevik.exceler.R.string.select_limit_tip;
}
