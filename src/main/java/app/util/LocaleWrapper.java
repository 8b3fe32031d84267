package app.util;

import android.content.Context;

/**
 * The language the user picked in the app, if any, and the context that applies it.
 */
public class LocaleWrapper {
    private static String language;

    /** The language picked in the app, or null to follow the system. */
    public static String getLanguage() {
        return language;
    }

    /**
     * Returns the same context unchanged, so the system language settings stay in effect.
     */
    public static Context wrap(Context base) {
        return base;
    }
}
