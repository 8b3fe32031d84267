/*
 * Static helpers that pass content change types straight to AccessibilityEvent's own setter and
 * getter, adding no checks or conversion; the getter suppresses the WrongConstant lint check.
 */
package accessibility;

import android.annotation.SuppressLint;
import android.view.accessibility.AccessibilityEvent;

public final class AccessibilityEventCompat {

    /**
     * @deprecated use {@link AccessibilityEvent#setContentChangeTypes(int)}
     */
    @Deprecated
    public static void setContentChangeTypes(AccessibilityEvent event, int contentChangeTypes) {
        event.setContentChangeTypes(contentChangeTypes);
    }

    /**
     * @deprecated use {@link AccessibilityEvent#getContentChangeTypes()}
     */
    @Deprecated
    @SuppressLint("WrongConstant")
    public static int getContentChangeTypes(AccessibilityEvent event) {
        return event.getContentChangeTypes();
    }
}
