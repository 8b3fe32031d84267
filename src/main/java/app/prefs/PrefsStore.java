/*
 * Keeps string settings in one SharedPreferences file named by the constructor's title, with
 * writes collected in a single editor that commit() flushes. Reads never return null: a missing
 * value, a value StringUtils.isEmpty rejects, or a store built without a context all give "". The
 * key "t" belongs to commit(), which stamps it with the current time, so putString and remove
 * refuse it. A store built with a null context has no prefs, so every write is dropped and
 * commit() returns true.
 */
package app.prefs;

import app.util.StringUtils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {

    public boolean timestamped;
    public Context context;

    public SharedPreferences prefs = null;
    public SharedPreferences.Editor editor = null;
    public String fileName;

    /**
     * Only context and title are used: title names the preferences file, and experimental decides
     * whether commit() writes the timestamp.
     */
    public PrefsStore(Context context, String name, String title, boolean encrypt, boolean experimental) {
        timestamped = experimental;
        fileName = title;
        this.context = context;
        if (context != null)
            prefs = context.getSharedPreferences(title, Context.MODE_PRIVATE);
    }

    /**
     * The editor is created on the first write and is not cleared by commit(), so later writes
     * keep using the same editor.
     */
    private void ensureEditor() {
        if (editor == null && prefs != null)
            editor = prefs.edit();

    }

    public String getString(String key) {
        if (prefs == null)
            return "";

        // Returns "" for a missing key, for a value StringUtils.isEmpty rejects, and when prefs is
        // null. It never returns null.
        String r = prefs.getString(key, "");
        if (!StringUtils.isEmpty(r))
            return r;
        else
            return "";
    }


    public void putString(String key, String value) {
        if (StringUtils.isEmpty(key))
            return;

        // "t" is reserved for the commit timestamp, so callers cannot overwrite it.
        if (key.equals("t"))
            return;

        ensureEditor();
        if (editor != null)
            editor.putString(key, value);

    }


    public boolean commit() {
        // Preparations
        long currentTime = System.currentTimeMillis();
        boolean success = true;

        // Commit changes
        if (editor != null) {
            // The "t" stamp is written only when timestamped is false, in milliseconds from
            // System.currentTimeMillis.
            if (!timestamped && prefs != null)
                editor.putLong("t", currentTime);

            // With no pending editor, success stays true and nothing is written.
            success = editor.commit();
        }

        if (prefs != null && context != null) {
            // prefs is fetched again by fileName after the commit.
            prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        }

        return success;
    }


    public void remove(String key) {
        if (StringUtils.isEmpty(key))
            return;

        // "t" is reserved for the commit timestamp
        if (key.equals("t"))
            return;

        ensureEditor();
        if (editor != null)
            editor.remove(key);

    }



}
