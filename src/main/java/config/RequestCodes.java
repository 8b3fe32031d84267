/*
 * Defines integer request codes as static fields: the numbered fields hold the raw values, and the
 * named fields give those codes meaning for callers.
 */
package config;

public class RequestCodes {
    /**
     * Not final, so other code can reassign these at run time; all eighteen values here are
     * distinct.
     */
    public static int requestCode1004 = 1004;
    public static int requestCode1009 = 1009;
    public static int requestCode1010 = 1010;
    public static int requestCode1011 = 1011;
    public static int requestCode1015 = 1015;
    public static int requestCode1026 = 1026;
    public static int requestCode1027 = 1027;
    public static int requestCode1028 = 1028;
    public static int requestCode1029 = 1029;
    public static int requestCode1030 = 1030;
    public static int requestCode2015 = 2015;
    public static int requestCode2016 = 2016;
    public static int requestCode2017 = 2017;
    public static int requestCode2018 = 2018;
    public static int requestCode2021 = 2021;
    public static int requestCode2022 = 2022;
    public static int requestCode2023 = 2023;
    public static int requestCode2024 = 2024;

    // The names the callers report under, one code each.
    public static int permission = requestCode1004;
    /**
     * Example: purchasePage is 1009, and since every value here differs, a check for 1009
     * identifies purchasePage alone.
     */
    public static int purchasePage = requestCode1009;
    public static int SAVE = requestCode1010;
    public static int SHARE = requestCode1011;
    public static int EXPORT = requestCode1015;
    public static int PRINT = requestCode1026;
    public static int chatClick = requestCode1027;
    public static int hotQuestionClick = requestCode1028;
    public static int countCode = requestCode1029;
    public static int labelCode = requestCode1030;
    public static int levelCode = requestCode2015;
    public static int noteCode = requestCode2016;
    public static int longTimerCode = requestCode2017;
    public static int shortTimerCode = requestCode2018;
    public static int requestCodeA = requestCode2021;
    public static int requestCodeE = requestCode2022;
    public static int requestCodeH = requestCode2023;
}
