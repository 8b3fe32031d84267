/*
 * Holds two fixed integer literals plus firstArray and secondArray, which read R.color entries.
 */
package app.editor;

public final class Arrays2 {
    public static int array_7f050000 = 0x7f050000;
    public static int array_7f0503f0 = 0x7f0503f0;
    public static int firstArray = com.galdevik.exceler.R.color.first_array;
    public static int secondArray = com.galdevik.exceler.R.color.second_array;
}
