/*
 * Holds one fixed message text, CAPTURE_ERROR, for callers to show.
 */
package texts;

public class TipStrings {
    public static final String CAPTURE_ERROR = "拍照失败，请重试";
}
