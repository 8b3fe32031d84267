/*
 * Null-safe string tests, plus helpers for file names and URLs; the URL helpers log parse errors
 * and return an empty result instead of throwing.
 */
package app.util;

import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.sdk.AppLog;

public class StringUtils {
    // Match the filename ensured it doesn't contains the following characters: \/:*?"<>| or control characters
    private static final Pattern ILLEGAL_FILENAME_CHARS = Pattern.compile("[/\\\\:*?\"<>|\\p{Cc}]");

    public static boolean isEmpty(String value) {
        if (value == null) {
            return true;
        }
        return value.isEmpty();
    }

    /**
     * Two nulls count as equal; a null and a non-null do not.
     */
    public static boolean isEqual(String value1, String value2) {
        if (value1 == null && value2 == null) {
            return true;
        }
        if (value1 == null || value2 == null) {
            return false;
        }
        return value1.equals(value2);
    }

    public static boolean isHttpUrl(String url) {
        if (isEmpty(url)) {
            return false;
        }
        // A plain prefix test, so both http and https URLs pass.
        return url.startsWith("http");
    }

    public static String sanitizeFileName(String fileName) {
        if (fileName == null) {
            return "";
        }

        Matcher matcher = ILLEGAL_FILENAME_CHARS.matcher(fileName);
        // Characters are removed, not replaced, and then the ends are trimmed: "a:b?.pdf " becomes
        // "ab.pdf".
        String newName = matcher.replaceAll("").trim();

        int maxLength = 200;
        if (newName.length() > maxLength) {
            // Keeps the first 200 chars, so a longer name loses its end, extension included.
            newName = newName.substring(0, maxLength);
        }

        return newName;
    }

    public static String getUrlHost(String url) {
        try {
            URL u = new URL(url);
            return u.getHost();
        }
        catch (Exception ex) {
            AppLog.logException(ex);
        }
        return "";
    }

    public static Map<String, String> parseQueryParams(String url) {
        Map<String, String> queryParams = new HashMap<>();
        try {
            URL redirectUrl = new URL(url);
            URI uri = redirectUrl.toURI();
            String query = uri.getRawQuery();
            if (query != null) {
                // Each pair splits at its first '=' and both halves are URL-decoded as UTF-8:
                // "a=1&b=x%20y" gives a→1 and b→"x y"; a repeated key keeps its last value.
                String[] pairs = query.split("&");
                for (String pair : pairs) {
                    int index = pair.indexOf("=");
                    String key = URLDecoder.decode(pair.substring(0, index), "UTF-8");
                    String value = URLDecoder.decode(pair.substring(index + 1), "UTF-8");
                    queryParams.put(key, value);
                }
            }
        }
        catch (Exception ex) {
            // A failure, such as a pair with no '=', is logged and ends parsing, keeping the pairs
            // read before it.
            AppLog.logException(ex);
        }
        return queryParams;
    }

    public static int toInt(String value) {
        // Parses as a double, then truncates toward zero: "3.9" gives 3 and "-2.5" gives -2; text
        // that is not a number throws NumberFormatException.
        double d = Double.valueOf(value);
        return (int)d;
    }
}
