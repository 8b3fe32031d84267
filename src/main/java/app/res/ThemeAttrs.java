/*
 * Pairs one-element int arrays with index fields set to 0, the only valid position in each;
 * widthAttrs has no index field. The last four read a styleable array and its isDark index from
 * the generated R class, once for a header and once for a footer.
 */
package app.res;

public final class ThemeAttrs {

    public static int[] themeAttrs = new int[]{
            2130904151
    };

    public static int themeIndex = 0;

    public static int[] sizeAttrs = new int[]{
            2130903758
    };

    public static int sizeIndex = 0;

    public static int[] colorAttrs = new int[]{
            2130903759
    };

    public static int colorIndex = 0;

    public static int[] widthAttrs = new int[]{
            2130904179
    };

    public static int[] HEADER_STYLEABLE = com.galdevik.exceler.R.styleable.SafeAreaHeader;

    public static int HEADER_IS_DARK = com.galdevik.exceler.R.styleable.SafeAreaHeader_isDark;

    public static int[] FOOTER_STYLEABLE = com.galdevik.exceler.R.styleable.SafeAreaFooter;

    public static int FOOTER_IS_DARK = com.galdevik.exceler.R.styleable.SafeAreaFooter_isDark;
}
