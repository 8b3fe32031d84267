package webview;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds a map from an array of entries, keeping their order.
 */
public final class MapEntries {

    /**
     * An empty array gives an empty map; a repeated key takes the later value but keeps its first
     * position.
     */
    public static Map toMap(Map.Entry[] entries) {
        Map map = new LinkedHashMap();
        for (Map.Entry entry : entries) {
            map.put(entry.getKey(), entry.getValue());
        }
        return map;
    }
}
