package app.view;

import android.view.Window;

import androidx.core.view.WindowCompat;

/**
 * Edge-to-edge windows: the content is laid out behind the system bars, and the SafeAreaHeader and
 * SafeAreaFooter views take up the bar insets.
 */
public final class WindowInsetsControllerHelper {
    public static void apply(Window window) {
        // With false, the window no longer pads its content for the system bars; views must apply
        // the insets themselves.
        WindowCompat.setDecorFitsSystemWindows(window, false);
    }
}
