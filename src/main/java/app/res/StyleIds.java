/*
 * Holds five literal ints and five ids read from the generated R class's style table, as public,
 * non-final static fields; being non-final, none is a constant expression or a valid switch case
 * label.
 */
package app.res;

public final class StyleIds {

    public static int styleResA = 2131886393;

    public static int styleResB = 2131886394;

    public static int styleResC = 2131886396;

    public static int styleResD = 2131886398;

    public static int styleResE = 2131886399;
    public static int bottom_dialog = com.galdevik.exceler.R.style.bottom_dialog;
    public static int full_screen_dialog = com.galdevik.exceler.R.style.full_screen_dialog;
    public static int normal_dialog = com.galdevik.exceler.R.style.normal_dialog;
    public static int bottomSheetStyle = com.galdevik.exceler.R.style.bottom_sheet_style;
    public static int dialogTheme = com.galdevik.exceler.R.style.dialog_theme;
}
