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
    public static int recycler_groups = com.galdevik.exceler.R.id.recycler_groups;
    public static int btn_auth = com.galdevik.exceler.R.id.btn_auth;
    public static int btn_confirm = com.galdevik.exceler.R.id.btn_confirm;
    public static int tv_privacy = com.galdevik.exceler.R.id.tv_privacy;
    public static int tv_help = com.galdevik.exceler.R.id.tv_help;
    public static int tv_title = com.galdevik.exceler.R.id.tv_title;
    public static int iv_icon = com.galdevik.exceler.R.id.iv_icon;
    public static int tv_group_title = com.galdevik.exceler.R.id.tv_group_title;
    public static int rv_group_items = com.galdevik.exceler.R.id.rv_group_items;
    public static int tv_item = com.galdevik.exceler.R.id.tv_item;
    public static int BUTTON_PRIMARY = com.galdevik.exceler.R.id.choice_button_primary;
    public static int BUTTON_MIDDLE = com.galdevik.exceler.R.id.choice_button_middle;
    public static int BUTTON_LINK = com.galdevik.exceler.R.id.choice_button_link;
    public static int TITLE = com.galdevik.exceler.R.id.builder_title;
    public static int MESSAGE = com.galdevik.exceler.R.id.builder_message;
    public static int BUTTON_SECONDARY = com.galdevik.exceler.R.id.builder_button_secondary;
    public static int CLOSE_ICON = com.galdevik.exceler.R.id.builder_close_icon;
    public static int progressText = com.galdevik.exceler.R.id.countdown_progress_text;
    public static int progressCancel = com.galdevik.exceler.R.id.countdown_progress_cancel;
}
