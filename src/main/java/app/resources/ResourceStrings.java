/*
 * Reads string resources through AppContext.context, which must be set before the first call, then
 * turns escaped bold markup into real tags and fills format placeholders. getString and
 * getStringById both go through formatString with fixed resource ids.
 */
package app.resources;

import app.sdk.AppContext;

import android.content.res.Resources;

import java.util.Map;

public class ResourceStrings {

    /**
     * Keys serve as regex patterns in replaceAll, and they contain no regex metacharacters, so
     * they match literally.
     */
    public static final Map<String, String> HTML_TAGS = MapUtils.createMap("&lt;b&gt;", "<b>",
            "&lt;/b&gt;", "</b>");

    public static String getString(Object ... args) {
        return formatString(ResourceIds.STRING_2131821693, args);
    }

    public static String getStringById(int resourceId) {
        // The id is passed as a String, not an Integer, so formatString inserts the number itself
        // rather than resolving it as a resource.
        return formatString(ResourceIds.STRING_2131821188, String.valueOf(resourceId));
    }

    public static Resources getResources() {
        return AppContext.context.getResources();
    }

    public static String formatString(int resId, Object ... args) {
        Resources resources = getResources();
        String text = resources.getString(resId);

        for (Map.Entry one : HTML_TAGS.entrySet()) {
            String tag = (String) one.getKey();
            if (text.contains(tag)) {
                text = text.replaceAll(tag, (String) one.getValue());
            }
        }

        // With no arguments String.format is skipped, so a literal % in the resource text is
        // returned as it is.
        if (args.length == 0) {
            return text;
        }

        String[] converted = new String[args.length];

        // Integer arguments are resolved as string resource ids
        for (int i = 0; i < args.length; ++i)  {
            Object object = args[i];
            if (object instanceof Integer) {
                int id = ((Integer)object);
                converted[i] = resources.getString(id);
            } else {
                // A null argument throws NullPointerException here.
                converted[i] = object.toString();
            }
        }

        // Every argument reaches String.format as a String, so the resource's placeholders must
        // accept strings, such as %s.
        return String.format(text, converted);
    }
}
