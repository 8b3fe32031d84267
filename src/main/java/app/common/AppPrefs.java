/*
 * Wraps one private SharedPreferences file, opened lazily on first use, with typed reads, a
 * generic write and a per-user usage counter. hasUsesLeft seeds a counter with its default the
 * first time the key is seen, and decrementUses lowers it by one, so the check has to run before
 * the decrement. The *Default helpers take a bit mask in which bit 2 marks the second argument as
 * omitted.
 */
package app.common;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlin.jvm.internal.Intrinsics;

import app.sdk.AppContext;
import app.editor.EditorConfig;

public final class AppPrefs {

    public static final AppPrefs INSTANCE = new AppPrefs();
    private AppPrefs() {}

    /**
     * Built on the first getPrefs call, so AppContext.context must be set before any read or
     * write.
     */
    private static final Lazy prefs = LazyKt.lazy(() -> {
        return createPrefs();
    });

    private static SharedPreferences createPrefs() {
        return AppContext.context.getSharedPreferences("priratra_storage", Context.MODE_PRIVATE);
    }

    private final SharedPreferences getPrefs() {
        Object value = prefs.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
        return (SharedPreferences) value;
    }

    public final boolean contains2(String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        SharedPreferences prefs = getPrefs();

        return prefs.contains(key);
    }

    public static boolean getBoolean2Default(AppPrefs appPrefs, String key, boolean defval, int i, Object obj) {
        if ((i & 2) != 0) {
            defval = false;
        }
        return appPrefs.getBoolean2(key, defval);
    }

    public final boolean getBoolean2(String key, boolean defval) {
        Intrinsics.checkNotNullParameter(key, "key");
        SharedPreferences prefs = getPrefs();
        return prefs.getBoolean(key, defval);
    }

    /**
     * Bit 2 of i replaces defval with -1, so a missing key reads as -1 even when 0 was passed; obj
     * is ignored.
     */
    public static int getInt2Default(AppPrefs appPrefs, String key, int defval, int i, Object obj) {
        if ((i & 2) != 0) {
            defval = -1;
        }
        return appPrefs.getInt2(key, defval);
    }

    public final int getInt2(String key, int defval) {
        Intrinsics.checkNotNullParameter(key, "key");
        SharedPreferences prefs = getPrefs();
        return prefs.getInt(key, defval);
    }

    public final void putValue(String key, Object value) {
        Intrinsics.checkNotNullParameter(key, "key");
        SharedPreferences prefs = getPrefs();
        SharedPreferences.Editor editor = prefs.edit();

        // A null value deletes the key instead of storing anything.
        if (value == null) {
            editor.remove(key);
        }
        else if (value instanceof String) {
            editor.putString(key, (String) value);
        }
        else if (value instanceof Integer) {
            editor.putInt(key, ((Number) value).intValue());
        }
        else if (value instanceof Boolean) {
            editor.putBoolean(key, ((Boolean) value).booleanValue());
        }
        else if (value instanceof Float) {
            editor.putFloat(key, ((Number) value).floatValue());
        }
        else {
            if (value instanceof Long) {
                editor.putLong(key, ((Number) value).longValue());
            }
            else {
                // Other types, such as Double, throw before apply runs, so nothing from this call
                // is saved.
                throw new IllegalArgumentException("Unsupported value type: " + value.getClass());
            }

        }
        // apply updates the in-memory map at once and writes to disk in the background, so a
        // following read already sees the value.
        editor.apply();
    }

    private final void setDefaultValue(String key, int value) {
        boolean has = AppPrefs.INSTANCE.contains2(key);
        if (!has) {
            AppPrefs.INSTANCE.putValue(key, value);
        }
    }

    public final boolean hasUsesLeft(EditorConfig funcInfo, int userid) {
        Intrinsics.checkNotNullParameter(funcInfo, "funcInfo");

        // The function key has the user id appended, e.g. getKey() "k" and user 12 give "k12", so
        // each user keeps a separate count.
        String key = funcInfo.getKey() + userid;
        AppPrefs prefs = AppPrefs.INSTANCE;
        // Seeds the count with getDefaultCount() only when the key is absent, so an existing
        // count, even a used-up one, is kept.
        prefs.setDefaultValue(key, funcInfo.getDefaultCount());

        int uses = getInt2Default(this, key, 0, 2, null);
        if (uses <= 0) {
            return false;
        }
        return true;
    }

    public final void decrementUses(EditorConfig funcInfo, int userid) {
        Intrinsics.checkNotNullParameter(funcInfo, "funcInfo");

        String key = funcInfo.getKey() + userid;
        // Stores one less than the stored count, e.g. 3 becomes 2; the key should already be
        // seeded by hasUsesLeft, because a missing key reads as -1.
        int uses = getInt2Default(this, key, 0, 2, null) - 1;
        AppPrefs prefs = AppPrefs.INSTANCE;
        prefs.putValue(key, uses);
    }
}
