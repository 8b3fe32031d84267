/*
 * Names view IDs as static int fields, so layout-handling code can find views by a field name.
 * Three fields, view_a to view_c, are hex literals with the 0x7f09 high half. Every other field
 * copies an entry from the R class's id table when this class is initialised, so those IDs follow
 * that class and not numbers written here. The fields are grouped by the R entries they read:
 * input_ names, web_ names, list and button ids, choice_ buttons, builder_ parts, countdown_
 * progress parts, sheet_ controls and rate_ controls. No field is final, so each can be reassigned
 * at runtime and none can be used as a switch case label.
 */
package app.ids;

/** Resource ID constants. */
public final class ViewIds {

    public static int view_a = 0x7f090002;
    public static int view_b = 0x7f09002b;
    public static int view_c = 0x7f090037;
    /**
     * The four input fields read the R entries input_title, input_confirm, input_cancel and
     * input_edit. Their values come from that class, not from this file.
     */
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
    /**
     * BUTTON_PRIMARY, BUTTON_MIDDLE and BUTTON_LINK read the choice_button_ entries, while
     * BUTTON_SECONDARY further down reads a builder_ entry. Despite the shared prefix, these are
     * separate groups of R entries.
     */
    public static int BUTTON_PRIMARY = com.galdevik.exceler.R.id.choice_button_primary;
    public static int BUTTON_MIDDLE = com.galdevik.exceler.R.id.choice_button_middle;
    public static int BUTTON_LINK = com.galdevik.exceler.R.id.choice_button_link;
    /**
     * TITLE, MESSAGE, BUTTON_SECONDARY and CLOSE_ICON all read builder_ entries. SHEET_TITLE and
     * SHEET_CLOSE_ICON are different fields that read sheet_ entries.
     */
    public static int TITLE = com.galdevik.exceler.R.id.builder_title;
    public static int MESSAGE = com.galdevik.exceler.R.id.builder_message;
    public static int BUTTON_SECONDARY = com.galdevik.exceler.R.id.builder_button_secondary;
    public static int CLOSE_ICON = com.galdevik.exceler.R.id.builder_close_icon;
    public static int progressText = com.galdevik.exceler.R.id.countdown_progress_text;
    public static int progressCancel = com.galdevik.exceler.R.id.countdown_progress_cancel;
    /**
     * The SHEET_, SORT_OPTION_ and MODE_OPTION_ fields each read a distinct sheet_ entry in the R
     * class. None of them shares a value with another field here.
     */
    public static int SHEET_TITLE = com.galdevik.exceler.R.id.sheet_title;
    public static int SHEET_CLOSE_ICON = com.galdevik.exceler.R.id.sheet_close_icon;
    public static int SHEET_CONFIRM = com.galdevik.exceler.R.id.sheet_confirm;
    public static int SHEET_MODE_GROUP = com.galdevik.exceler.R.id.sheet_mode_group;
    public static int SHEET_SORT_GROUP = com.galdevik.exceler.R.id.sheet_sort_group;
    public static int SHEET_OPTION1 = com.galdevik.exceler.R.id.sheet_option1;
    public static int SHEET_OPTION2 = com.galdevik.exceler.R.id.sheet_option2;
    /**
     * SHEET_ROW_1 to SHEET_ROW_3 are three separate fields, not an array. Code that walks the rows
     * has to list each field itself.
     */
    public static int SHEET_ROW_1 = com.galdevik.exceler.R.id.sheet_row_1;
    public static int SHEET_ROW_2 = com.galdevik.exceler.R.id.sheet_row_2;
    public static int SHEET_ROW_3 = com.galdevik.exceler.R.id.sheet_row_3;
    public static int SORT_OPTION_A = com.galdevik.exceler.R.id.sheet_sort_option_a;
    public static int SORT_OPTION_B = com.galdevik.exceler.R.id.sheet_sort_option_b;
    public static int MODE_OPTION_A = com.galdevik.exceler.R.id.sheet_mode_option_a;
    public static int MODE_OPTION_B = com.galdevik.exceler.R.id.sheet_mode_option_b;
    /**
     * star1 to star5 read rate_star1 to rate_star5 as five separate fields. A caller that picks a
     * star by its number, from 1 to 5, has to map that number onto these fields itself.
     */
    public static int star1 = com.galdevik.exceler.R.id.rate_star1;
    public static int star2 = com.galdevik.exceler.R.id.rate_star2;
    public static int star3 = com.galdevik.exceler.R.id.rate_star3;
    public static int star4 = com.galdevik.exceler.R.id.rate_star4;
    public static int star5 = com.galdevik.exceler.R.id.rate_star5;
    /**
     * rateSubmit and rateClose read rate_submit and rate_close, the last two entries in the rate_
     * group.
     */
    public static int rateSubmit = com.galdevik.exceler.R.id.rate_submit;
    public static int rateClose = com.galdevik.exceler.R.id.rate_close;
}
