/*
 * Holds style resource IDs as non-final static int fields. Thirty are hex literals, style_a to
 * style_D, which share the 0x7f11 high half and rise in order. The named fields after them copy
 * entries from the R class's style table when this class is initialised.
 */
package app.ids;

/** Resource ID constants. */
public final class StyleIds {

    public static int style_a = 0x7f110024;
    public static int style_b = 0x7f1101b0;
    public static int style_c = 0x7f1101b1;
    public static int style_d = 0x7f1101b2;
    public static int style_e = 0x7f1101b3;
    public static int style_f = 0x7f1101c4;
    public static int style_g = 0x7f1101c5;
    public static int style_h = 0x7f1101cd;
    public static int style_i = 0x7f11043a;
    public static int style_j = 0x7f110510;
    public static int style_k = 0x7f11051b;
    public static int style_l = 0x7f11051c;
    public static int style_m = 0x7f11051d;
    public static int style_n = 0x7f11051e;
    public static int style_o = 0x7f11051f;
    public static int style_p = 0x7f110520;
    public static int style_q = 0x7f11052b;
    public static int style_r = 0x7f11052c;
    public static int style_s = 0x7f110531;
    public static int style_t = 0x7f110532;
    public static int style_u = 0x7f11053a;
    public static int style_v = 0x7f110541;
    public static int style_w = 0x7f110542;
    public static int style_x = 0x7f110543;
    public static int style_y = 0x7f110544;
    public static int style_z = 0x7f110545;
    public static int style_A = 0x7f110546;
    public static int style_B = 0x7f110547;
    public static int style_C = 0x7f110557;
    public static int style_D = 0x7f1105af;
    /**
     * Each of these fields takes the ID that the R class holds for its style entry at class
     * initialisation, not a fixed number.
     */
    public static int inputDialog = com.galdevik.exceler.R.style.InputDialog;
    public static int WEB_DIALOG = com.galdevik.exceler.R.style.WebDialog;
    public static int DIALOG = com.galdevik.exceler.R.style.normal_dialog;
    /**
     * DIALOG and confirmDialog both read normal_dialog and so hold the same ID. A check such as id
     * == DIALOG is also true for confirmDialog.
     */
    public static int confirmDialog = com.galdevik.exceler.R.style.normal_dialog;
    public static int confirmAnimation = com.galdevik.exceler.R.style.confirm_animation;
    public static int loadingDialog = com.galdevik.exceler.R.style.loading_dialog;
    public static int infoDialog = com.galdevik.exceler.R.style.info_dialog;
    public static int infoAnimation = com.galdevik.exceler.R.style.info_animation;
    public static int rateDialog = com.galdevik.exceler.R.style.rate_dialog;
}
