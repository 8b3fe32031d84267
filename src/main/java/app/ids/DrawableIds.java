/*
 * Maps drawable resources to static int fields that callers read by name. Two kinds of value sit
 * side by side. The first 48 fields, drawable_a through drawable_V, are fixed literals that share
 * the 0x7f08 high half and rise in order. The named fields after them copy IDs from the app's R
 * class when this class is initialised. None of the fields is final, so code that assigns one at
 * runtime changes what every later reader gets.
 */
package app.ids;

/** Resource ID constants. */
public final class DrawableIds {

    /**
     * The literal IDs are written by hand and are not tied to the R class, so they keep these
     * exact numbers even if the R class's entries move.
     */
    public static int drawable_a = 0x7f0800d2;
    public static int drawable_b = 0x7f0800e1;
    public static int drawable_c = 0x7f0800eb;
    public static int drawable_d = 0x7f0800fa;
    public static int drawable_e = 0x7f080102;
    public static int drawable_f = 0x7f08012a;
    public static int drawable_g = 0x7f08012c;
    public static int drawable_h = 0x7f08012d;
    public static int drawable_i = 0x7f080197;
    public static int drawable_j = 0x7f0801fb;
    public static int drawable_k = 0x7f080255;
    public static int drawable_l = 0x7f080256;
    public static int drawable_m = 0x7f080257;
    public static int drawable_n = 0x7f08025a;
    public static int drawable_o = 0x7f08025c;
    public static int drawable_p = 0x7f08025d;
    public static int drawable_q = 0x7f08025f;
    public static int drawable_r = 0x7f080266;
    public static int drawable_s = 0x7f080275;
    public static int drawable_t = 0x7f080277;
    public static int drawable_u = 0x7f080278;
    public static int drawable_v = 0x7f080279;
    public static int drawable_w = 0x7f08027c;
    public static int drawable_x = 0x7f080280;
    public static int drawable_y = 0x7f080281;
    public static int drawable_z = 0x7f080282;
    public static int drawable_A = 0x7f080283;
    public static int drawable_B = 0x7f080284;
    public static int drawable_C = 0x7f080287;
    public static int drawable_D = 0x7f080289;
    public static int drawable_E = 0x7f08028a;
    public static int drawable_F = 0x7f08028e;
    public static int drawable_G = 0x7f080290;
    public static int drawable_H = 0x7f080294;
    public static int drawable_I = 0x7f080387;
    public static int drawable_J = 0x7f0803a5;
    public static int drawable_K = 0x7f0803c2;
    public static int drawable_L = 0x7f0803c3;
    public static int drawable_M = 0x7f080416;
    public static int drawable_N = 0x7f080417;
    public static int drawable_O = 0x7f08041a;
    public static int drawable_P = 0x7f08041b;
    public static int drawable_Q = 0x7f08041c;
    public static int drawable_R = 0x7f08041d;
    public static int drawable_S = 0x7f08041e;
    public static int drawable_T = 0x7f08041f;
    public static int drawable_U = 0x7f080439;
    public static int drawable_V = 0x7f080470;
    /**
     * From this field on, each value is read from an entry in the R class's drawable table. It
     * therefore follows whatever ID that class holds when this class is initialised, and not a
     * number written here.
     */
    public static int SAMPLE_MODE_100 = com.galdevik.exceler.R.drawable.sample_mode_100;
    public static int SAMPLE_MODE_101 = com.galdevik.exceler.R.drawable.sample_mode_101;
    public static int SAMPLE_MODE_102 = com.galdevik.exceler.R.drawable.sample_mode_102;
    public static int SAMPLE_MODE_103 = com.galdevik.exceler.R.drawable.sample_mode_103;
    public static int SAMPLE_MODE_105 = com.galdevik.exceler.R.drawable.sample_mode_105;
    /**
     * scanLine reads the R class's scan_line entry, and its value is set the same way as the
     * SAMPLE_MODE fields above it.
     */
    public static int scanLine = com.galdevik.exceler.R.drawable.scan_line;
    public static int starSelected = com.galdevik.exceler.R.drawable.star_selected;
    public static int starNormal = com.galdevik.exceler.R.drawable.star_normal;
    /**
     * starSelected/starNormal, enabledBackground/disabledBackground and
     * agreeChecked/agreeUnchecked each refer to two different R entries. Nothing here links the
     * two fields of a pair, so a caller that switches between them must choose the field itself.
     */
    public static int enabledBackground = com.galdevik.exceler.R.drawable.send_code_enabled;
    public static int disabledBackground = com.galdevik.exceler.R.drawable.send_code_disabled;
    public static int agreeChecked = com.galdevik.exceler.R.drawable.agree_checked;
    public static int agreeUnchecked = com.galdevik.exceler.R.drawable.agree_unchecked;
}
