/*
 * Mixes one literal int with ids read from the generated R class's string, array and drawable
 * tables, so not every field is a string id.
 */
package app.res;

public final class StringRes {

    public static int stringResA = 2131034112;
    public static int ocrExampleTitle = com.galdevik.exceler.R.string.ocr_example_title;
    public static int ocrExampleTasks = com.galdevik.exceler.R.array.ocr_example_tasks;
    public static int dialogBackground = com.galdevik.exceler.R.drawable.dialog_background;
    public static int documentEmpty = com.galdevik.exceler.R.string.document_empty;
}
