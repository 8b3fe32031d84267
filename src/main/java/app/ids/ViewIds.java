package app.ids;

/** Resource ID constants. */
public final class ViewIds {

    /**
     * Type byte 0x09 for every view ID. The entries here are 0x0002, 0x002b and 0x0037.
     */
    public static int view_a = 0x7f090002;
    public static int view_b = 0x7f09002b;
    public static int view_c = 0x7f090037;
    public static int inputTitle = com.galdevik.exceler.R.id.input_title;
    public static int inputConfirm = com.galdevik.exceler.R.id.input_confirm;
    public static int inputCancel = com.galdevik.exceler.R.id.input_cancel;
    public static int inputEdit = com.galdevik.exceler.R.id.input_edit;
    public static int WEB_CLOSE = com.galdevik.exceler.R.id.web_close;
    public static int WEB_TITLE = com.galdevik.exceler.R.id.web_title;
    public static int WEB_VIEW = com.galdevik.exceler.R.id.web_view;
}
