/*
 * Keeps eight literal ints first, then ids read from the generated R class: four from its drawable
 * table and four from its color table. Every field is public, static and non-final, so none is a
 * constant expression and any code may reassign one.
 */
package app.res;

public final class ColorIds {

    public static int colorResA = 2131165418;

    public static int colorResB = 2131165421;

    public static int colorResC = 2131165619;

    public static int colorResD = 2131165620;

    public static int colorResE = 2131165621;

    public static int colorResF = 2131165622;

    public static int colorResG = 2131165952;

    public static int colorResH = 2131165953;
    public static int iconText = com.galdevik.exceler.R.drawable.text_icon;
    public static int iconPdf = com.galdevik.exceler.R.drawable.pdf_icon;
    public static int iconWord = com.galdevik.exceler.R.drawable.word_icon;
    public static int iconExcel = com.galdevik.exceler.R.drawable.excel_icon;
    public static int starSelected = com.galdevik.exceler.R.color.star_selected;
    public static int starUnselected = com.galdevik.exceler.R.color.star_unselected;
    public static int colorNormal = com.galdevik.exceler.R.color.color_normal;
    public static int colorSelected = com.galdevik.exceler.R.color.color_selected;
}
