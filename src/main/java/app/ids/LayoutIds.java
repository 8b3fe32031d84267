/*
 * Holds layout resource IDs as non-final static int fields. Four are decimal literals and the rest
 * are copied from the R class's layout entries when this class is initialised.
 */
package app.ids;

/** Resource ID constants. */
public final class LayoutIds
{
    /**
     * layout_a to layout_d are written in decimal and take four consecutive values, 2130837540 to
     * 2130837543.
     */
    public static int layout_a = 2130837540;
    public static int layout_b = 2130837541;
    public static int layout_c = 2130837542;
    public static int layout_d = 2130837543;
    public static int inputDialog = com.galdevik.exceler.R.layout.input_dialog;
    public static int WEB_PAGE = com.galdevik.exceler.R.layout.web_dialog;
    public static int loadingDialog = com.galdevik.exceler.R.layout.loading_dialog;
    public static int CHOICE = com.galdevik.exceler.R.layout.choice_dialog;
    public static int TYPE_1 = com.galdevik.exceler.R.layout.builder_dialog;
    /**
     * TYPE_1, TYPE_2 and TYPE_4 all read builder_dialog, and only TYPE_3 reads
     * builder_dialog_single. Comparing a layout ID with these fields therefore cannot tell TYPE_1,
     * TYPE_2 and TYPE_4 apart.
     */
    public static int TYPE_2 = com.galdevik.exceler.R.layout.builder_dialog;
    public static int TYPE_3 = com.galdevik.exceler.R.layout.builder_dialog_single;
    public static int TYPE_4 = com.galdevik.exceler.R.layout.builder_dialog;
    public static int countdownDialog = com.galdevik.exceler.R.layout.countdown_dialog;
    public static int SHEET_PICKER = com.galdevik.exceler.R.layout.sheet_picker;
    public static int rateDialog = com.galdevik.exceler.R.layout.rate_dialog;
}
