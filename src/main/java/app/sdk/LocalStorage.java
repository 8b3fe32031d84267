/*
 * Static wrappers over one SharedPreferences file, fetched through AppContext.context on every
 * call, so that context must be set before any use. Every write commits synchronously. Missing
 * numbers read as 0 and missing booleans as false. A string can carry an expiry time kept under a
 * companion key from expireKey; getStringIfValid deletes both keys once the time has passed, and
 * remove always deletes both.
 */
package app.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import app.util.CommonUtils;

public class LocalStorage {
    public static boolean contains3(String k) {
        return getPrefs().contains(k);
    }

    public static boolean getBoolean3(String k) {
        return getPrefs().getBoolean(k, false);
    }

    private static SharedPreferences.Editor getEditor() {
        return getPrefs().edit();
    }

    /**
     * Example: "uuid" gets its expiry stored under "uuid_$%$_expireTime".
     */
    public static String expireKey(String key) {
        return key + "_$%$_expireTime";
    }

    public static int getInt3(String k) {
        return getPrefs().getInt(k, 0);
    }

    public static long getLong2(String k) {
        return getPrefs().getLong(k, 0);
    }

    private static SharedPreferences getPrefs() {
        return AppContext.context.getSharedPreferences("priratra_storage", Context.MODE_PRIVATE);
    }

    public static String getStringIfValid(String k) {
        String expireKey = expireKey(k);
        // Expiry is checked only when the companion key exists. An expired entry is deleted and
        // read as null; otherwise the stored string or null is returned.
        if (contains3(expireKey)) {
            long expireTime = getLong2(expireKey);
            long now = CommonUtils.now();
            // The comparison is strict, so an entry is still valid at exactly its expiry time.
            if (expireTime < now) {
                remove(expireKey);
                remove(k);
                return null;
            }
        }
        return getPrefs().getString(k, null);
    }

    public static int incrementOne(String k) {
        return incrementBy(k, 1);
    }
    /**
     * Example: with 3 stored, incrementBy(k, 2) writes and returns 5. A missing key starts from 0.
     */
    public static int incrementBy(String k, int value) {
        int v = getInt3(k);
        v += value;
        putInt(k, v);
        return v;
    }

    public static void putBoolean(String k, boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(k, value);
        editor.commit();
    }

    public static void putInt(String k, int value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putInt(k, value);
        editor.commit();
    }

    public static void putLong(String k, Long l) {
        SharedPreferences.Editor editor = getEditor();
        // l is unboxed here, so a null l throws NullPointerException.
        editor.putLong(k, l);
        editor.commit();
    }

    public static void putString(String k, String s) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(k, s);
        editor.commit();
    }

    /**
     * h is added directly to CommonUtils.now(), so it must be in the same unit as that value.
     */
    public static void putStringWithExpire(String k, String s, long h) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(k, s);
        long expireTime = CommonUtils.now() + h;
        editor.putLong(expireKey(k), expireTime);
        editor.commit();
    }

    public static void remove(String k) {
        SharedPreferences.Editor editor = getEditor();
        editor.remove(k);
        // Removing the companion key as well keeps an old expiry from deleting a later plain
        // putString.
        editor.remove(expireKey(k));
        editor.commit();
    }
}
