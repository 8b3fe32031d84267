package app.res;

/**
 * Every field is public and not final, so any class can reassign it.
 */
public final class StyleIds {

    public static int styleResA = 2131886393;

    public static int styleResB = 2131886394;

    public static int styleResC = 2131886396;

    public static int styleResD = 2131886398;

    public static int styleResE = 2131886399;
}
