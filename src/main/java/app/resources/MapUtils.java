/*
 * Static helpers that build small maps from key-value pairs: a two-entry map built through
 * MapEntries and an immutable single-entry map.
 */
package app.resources;

import webview.MapEntries;

import java.util.AbstractMap;
import java.util.Map;

public final class MapUtils {

    public static Map createMap(Object firstKey, Object firstValue, Object secondKey, Object secondValue) {
        return MapEntries.toMap(new Map.Entry[] { new AbstractMap.SimpleEntry(firstKey, firstValue), new AbstractMap.SimpleEntry(secondKey, secondValue) });
    }

    /** A map of the one pair. */
    public static Map singletonMap(Object key, Object value) {
        // The returned map is immutable, so put or remove throw UnsupportedOperationException.
        return java.util.Collections.singletonMap(key, value);
    }

}
