package app.feature;

/**
 * Switches of the document opening flow.
 */
public class FeatureFlags {
    /**
     * PDF files open in the app's own PDF page instead of the web editor.
     */
    public static boolean localPdfEnabled = true;

    /**
     * Returns the field as it is now; localPdfEnabled is a mutable static, not a constant.
     */
    public static boolean isLocalPdfEnabled() {
        return localPdfEnabled;
    }
}
