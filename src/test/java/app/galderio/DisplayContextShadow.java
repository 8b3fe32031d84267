package app.galderio;

import android.view.Display;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDisplay;

/** Robolectric's activity contexts have no display; on a device an activity's context has one. */
@Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
public class DisplayContextShadow extends ShadowContextImpl {
    /**
     * Every context reports the default display, so code asking a context for its display gets
     * one.
     */
    @Implementation
    protected Display getDisplay() {
        return ShadowDisplay.getDefaultDisplay();
    }
}
