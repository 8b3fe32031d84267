/*
 * Static helpers that forward a record's source view with a virtual descendant id, and its maximum
 * horizontal and vertical scroll, directly to AccessibilityRecord.
 */
package accessibility;

import android.view.View;
import android.view.accessibility.AccessibilityRecord;

public class AccessibilityRecordCompat {

    /**
     * Unlike the other two helpers, it has no note naming a replacement; it calls setSource(View,
     * int) directly.
     */
    @Deprecated
    public static void setSource(AccessibilityRecord record, View source, int virtualDescendantId) {
        record.setSource(source, virtualDescendantId);
    }

    /**
     * @deprecated use {@link AccessibilityRecord#setMaxScrollX(int)}
     */
    @Deprecated
    public static void setMaxScrollX(AccessibilityRecord record, int maxScrollX) {
        record.setMaxScrollX(maxScrollX);
    }

    /**
     * @deprecated use {@link AccessibilityRecord#setMaxScrollY(int)}
     */
    @Deprecated
    public static void setMaxScrollY(AccessibilityRecord record, int maxScrollY) {
        record.setMaxScrollY(maxScrollY);
    }

}
