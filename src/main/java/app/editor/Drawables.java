/*
 * Holds drawable resource IDs as static int fields: the first group are fixed hex literals, the
 * rest are read from the generated R class of another package. Several field names share one R
 * entry, so code comparing these IDs cannot tell those names apart.
 */
package app.editor;

public final class Drawables {
    /**
     * These literal values stay as written and do not follow any change in the generated R class,
     * unlike the fields read from R further down.
     */
    public static int drawable_7f070086 = 0x7f070086;
    public static int drawable_7f070087 = 0x7f070087;
    public static int drawable_7f070088 = 0x7f070088;
    public static int drawable_7f070126 = 0x7f070126;
    public static int drawable_7f070127 = 0x7f070127;
    public static int drawable_7f070128 = 0x7f070128;
    public static int drawable_7f070129 = 0x7f070129;
    public static int drawable_7f07012a = 0x7f07012a;
    public static int drawable_7f070196 = 0x7f070196;
    public static int drawable_7f070197 = 0x7f070197;
    public static int drawable_7f0702f8 = 0x7f0702f8;
    public static int drawable_7f07031b = 0x7f07031b;
    public static int drawable_7f070334 = 0x7f070334;
    public static int drawable_7f070335 = 0x7f070335;
    public static int drawable_7f070337 = 0x7f070337;
    public static int drawable_7f070338 = 0x7f070338;
    public static int headerBackground = com.galdevik.exceler.R.drawable.header_background;
    public static int wordIcon = com.galdevik.exceler.R.drawable.word_icon;
    public static int excelIcon = com.galdevik.exceler.R.drawable.excel_icon;
    public static int pptIcon = com.galdevik.exceler.R.drawable.ppt_icon;
    public static int textIcon = com.galdevik.exceler.R.drawable.text_icon;
    public static int pdfIcon = com.galdevik.exceler.R.drawable.pdf_icon;
    /**
     * iconDocument, iconSpreadsheet, iconPresentation and iconPdf read the same R entries as
     * wordIcon, excelIcon, pptIcon and pdfIcon, so each pair holds one value; iconFile is the only
     * field reading file_icon.
     */
    public static int iconDocument = com.galdevik.exceler.R.drawable.word_icon;
    public static int iconSpreadsheet = com.galdevik.exceler.R.drawable.excel_icon;
    public static int iconPresentation = com.galdevik.exceler.R.drawable.ppt_icon;
    public static int iconPdf = com.galdevik.exceler.R.drawable.pdf_icon;
    public static int iconFile = com.galdevik.exceler.R.drawable.file_icon;
    public static int otherIcon = com.galdevik.exceler.R.drawable.other_icon;
    public static int defaultAvatar = com.galdevik.exceler.R.drawable.default_avatar;
    public static int icRadioUnchecked = com.galdevik.exceler.R.drawable.ic_radio_unchecked;
    public static int icRadioChecked = com.galdevik.exceler.R.drawable.ic_radio_checked;
    public static int bgTabFirst = com.galdevik.exceler.R.drawable.bg_tab_first;
    public static int bgTabSecond = com.galdevik.exceler.R.drawable.bg_tab_second;
    public static int termsChecked = com.galdevik.exceler.R.drawable.terms_checked;
    public static int termsUnchecked = com.galdevik.exceler.R.drawable.terms_unchecked;
}
