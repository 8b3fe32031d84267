package app.util;

import java.util.List;

/** Joins a list into text, e.g. [1, 2, 3] with "," gives "1,2,3". */
public class ListJoiner {
    public static String join(List<?> list, String separator) {
        StringBuilder sb = new StringBuilder();
        // Each element goes through String.valueOf, so null shows as "null". An empty list gives
        // "".
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) sb.append(separator);
            sb.append(list.get(i));
        }
        return sb.toString();
    }
}
