/*
 * Copies the HorizontalCenterSelectorView styleable array and the index of each of its attributes
 * out of the app's R class into static fields.
 */
package resources;

/** The attributes of HorizontalCenterSelectorView. */
public final class StyleableIds {
    /**
     * The attribute set to pass to obtainStyledAttributes; every index below is a position in the
     * TypedArray it returns.
     */
    public static int[] horizontalCenterSelectorView = com.galdevik.exceler.R.styleable.HorizontalCenterSelectorView;
    public static int normalTextSize = com.galdevik.exceler.R.styleable.HorizontalCenterSelectorView_normalTextSize;
    public static int selectedTextSize = com.galdevik.exceler.R.styleable.HorizontalCenterSelectorView_selectedTextSize;
    /**
     * Read from the framework android:textColor attribute rather than a custom one.
     */
    public static int textColor = com.galdevik.exceler.R.styleable.HorizontalCenterSelectorView_android_textColor;
    public static int normalAlpha = com.galdevik.exceler.R.styleable.HorizontalCenterSelectorView_normalAlpha;
    public static int selectedAlpha = com.galdevik.exceler.R.styleable.HorizontalCenterSelectorView_selectedAlpha;
    public static int itemSpacing = com.galdevik.exceler.R.styleable.HorizontalCenterSelectorView_itemSpacing;
    public static int iconPadding = com.galdevik.exceler.R.styleable.HorizontalCenterSelectorView_iconPadding;
    public static int iconSize = com.galdevik.exceler.R.styleable.HorizontalCenterSelectorView_iconSize;
}
