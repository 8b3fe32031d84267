/*
 * findViewGroup returns null for any arguments, setup has an empty body, and isEnabled returns
 * false.
 */
package app.view2;

import android.app.Activity;
import android.view.ViewGroup;

public class ViewHelper {
    public static ViewGroup findViewGroup(Activity activity, String type) {
        return null;
    }

    public static void setup(Activity activity) {
    }

    public static boolean isEnabled() {
        return false;
    }
}
