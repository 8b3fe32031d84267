/*
 * Holds layout resource IDs as static int fields, mixing fixed hex literals with values read from
 * the generated R class of another package. Field names follow two styles, camelCase and
 * snake_case, and both kinds are read the same way.
 */
package app.editor;

public final class Layouts {
    /**
     * Fields named after their own hex value are fixed literals and do not follow changes in the
     * generated R class.
     */
    public static int layout_7f0b0020 = 0x7f0b0020;
    public static int layout_7f0b0023 = 0x7f0b0023;
    /**
     * The only literal with a descriptive name; OcrMainActivity passes it to setContentView and
     * then finds its radio buttons, radio group and fragment container in that layout.
     */
    public static int mainLayout = 0x7f0b0026;
    public static int layout_7f0b002c = 0x7f0b002c;
    public static int layout_7f0b002e = 0x7f0b002e;
    public static int layout_7f0b0033 = 0x7f0b0033;
    public static int layout_7f0b0065 = 0x7f0b0065;
    public static int layout_7f0b006c = 0x7f0b006c;
    public static int layout_7f0b007c = 0x7f0b007c;
    public static int layout_7f0b007d = 0x7f0b007d;
    public static int layout_7f0b0088 = 0x7f0b0088;
    public static int layout_7f0b0089 = 0x7f0b0089;
    public static int layout_7f0b008b = 0x7f0b008b;
    public static int layout_7f0b008c = 0x7f0b008c;
    public static int layout_7f0b0093 = 0x7f0b0093;
    public static int layout_7f0b0094 = 0x7f0b0094;
    public static int layout_7f0b0098 = 0x7f0b0098;
    public static int layout_7f0b00a6 = 0x7f0b00a6;
    public static int layout_7f0b00a7 = 0x7f0b00a7;
    public static int layout_7f0b00e9 = 0x7f0b00e9;
    public static int layout_7f0b011b = 0x7f0b011b;
    /**
     * From here on every value is read from R, so these follow the current resource build; the
     * feedback and privacy entries switch to snake_case names.
     */
    public static int fileItem = com.galdevik.exceler.R.layout.file_item;
    public static int dialogItemPicker = com.galdevik.exceler.R.layout.dialog_item_picker;
    public static int searchTabs = com.galdevik.exceler.R.layout.search_tabs;
    public static int stringItem = com.galdevik.exceler.R.layout.string_item;
    public static int homeTabs = com.galdevik.exceler.R.layout.home_tabs;
    public static int templateList = com.galdevik.exceler.R.layout.template_list;
    public static int templateItem = com.galdevik.exceler.R.layout.template_item;
    public static int activitySearch = com.galdevik.exceler.R.layout.activity_search;
    public static int activityRecovery = com.galdevik.exceler.R.layout.activity_recovery;
    public static int documentItem = com.galdevik.exceler.R.layout.document_item;
    public static int sectionItem = com.galdevik.exceler.R.layout.section_item;
    public static int activityGaldeRio = com.galdevik.exceler.R.layout.activity_galde_rio;
    public static int fragmentUserCenter = com.galdevik.exceler.R.layout.fragment_user_center;
    public static int activity_feedback = com.galdevik.exceler.R.layout.activity_feedback;
    public static int activity_privacy = com.galdevik.exceler.R.layout.activity_privacy;
    public static int item_privacy_section = com.galdevik.exceler.R.layout.item_privacy_section;
    public static int item_privacy_text = com.galdevik.exceler.R.layout.item_privacy_text;
    public static int fragmentVipPurchase = com.galdevik.exceler.R.layout.fragment_vip_purchase;
    public static int activityGoogleLogin = com.galdevik.exceler.R.layout.activity_google_login;
    public static int fragmentDocumentTools = com.galdevik.exceler.R.layout.fragment_document_tools;
    public static int dialogNewFile = com.galdevik.exceler.R.layout.dialog_new_file;
}
