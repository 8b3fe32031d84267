/*
 * Turns the "name" string of a JSON object into ActionItem entries. parseList splits it on
 * semicolons and keeps each entry whose ActionType.fromName result is not ActionType.None. It
 * stores the quoted arguments between that entry's parentheses as tokens. applyTrackingId later
 * reads those tokens and, for a "tid" entry, puts a parameter on the TrackingClient of the current
 * tracking id.
 */
package app.action;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import Z1.ReportManager;
import a2.TrackingClient;

public class ActionItem {
    private static final String PARAM_SPLIT = ";";
    public String name;
    public ActionType action;
    public String[] tokens;

    public ActionItem(String name, ActionType action) {
        this.name = name;
        this.action = action;
    }

    public ActionType getAction() {
        return this.action;
    }

    public String[] getTokens() {
        return this.tokens;
    }

    /**
     * Acts only on exactly three tokens starting with "tid". The second token is the key and the
     * third the value, and an empty key or value skips the put.
     */
    public static void applyTrackingId(ActionItem item) {
        String[] tokens = item.getTokens();
        if (tokens.length != 3 || !TextUtils.equals("tid", tokens[0])) {
            return;
        }
        TrackingClient tc = TrackingClient.of(ReportManager.getInstance().getTrackingId());
        if (TextUtils.isEmpty(tokens[1]) || TextUtils.isEmpty(tokens[2])) {
            return;
        }
        tc.putParam(tokens[1], tokens[2]);
    }

    // Extracts the quoted, comma separated arguments between the outer parentheses.
    public static String[] parseArguments(String value) {
        List args = new ArrayList();
        // 40 and 41 are the character codes of '(' and ')'. Taking the first '(' and the last ')'
        // keeps any inner parentheses inside the argument text.
        int start = value.indexOf(40);
        int end = value.lastIndexOf(41);
        if (start == -1 || end == -1 || end <= start) {
            return null;
        }
        String inner = value.substring(start + 1, end);
        // The split pattern is quote, comma, quote, with optional spaces, and the -1 limit keeps
        // empty trailing pieces. The first and last pieces keep their outer quote, which the loop
        // strips: x('tid', 'k','v') gives tid, k, v.
        String[] tokens = inner.split("' *, *'", -1);
        for (String it : tokens) {
            args.add(it.trim().replaceAll("'", "").replaceAll("\"", ""));
        }
        return (String[]) args.toArray(new String[0]);
    }

    public static String[] splitEntries(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        // Without a limit, String.split drops trailing empty pieces, so "a;b;" gives two entries,
        // while "a;;b" keeps an empty middle one.
        return text.split(PARAM_SPLIT);
    }

    public static List<ActionItem> parseList(JSONObject json) {
        List<ActionItem> list = new ArrayList<>();
        if (json != null) {
            String[] entries = splitEntries(json.optString("name", ""));
            if (entries != null) {
                for (int i = 0; i < entries.length; i++) {
                    ActionType type = ActionType.fromName(entries[i]);
                    if (type != ActionType.None) {
                        ActionItem item = new ActionItem(entries[i], type);
                        item.tokens = parseArguments(entries[i]);
                        list.add(item);
                    }
                }
            }
        }
        return list;
    }
}
