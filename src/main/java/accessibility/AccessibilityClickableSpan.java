/*
 * A text span that, when clicked, sends its fixed action id to the stored node info's
 * performAction.
 */
package accessibility;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

public final class AccessibilityClickableSpan extends ClickableSpan {

    private final int spanId;
    private final AccessibilityNodeInfoCompat handler;
    private final int action;

    public AccessibilityClickableSpan(int spanId, AccessibilityNodeInfoCompat handler, int action) {
        this.spanId = spanId;
        this.handler = handler;
        this.action = action;
    }

    @Override
    public void onClick(View widget) {
        // Each click builds a fresh Bundle with spanId under the key
        // ACCESSIBILITY_CLICKABLE_SPAN_ID; the boolean returned by performAction is ignored.
        final Bundle arguments = new Bundle();
        arguments.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", spanId);
        handler.performAction(action, arguments);
    }

}
