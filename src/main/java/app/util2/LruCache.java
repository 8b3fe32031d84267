/*
 * Wraps a LinkedHashMap in access order. get and put move an entry to the end, so entries() lists
 * the least recently used first. put only inserts, and entries leave the map only through remove.
 * Null keys and values are rejected by the Intrinsics checks before the map is touched.
 */
package app.util2;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

public final class LruCache<K, V> {
    private final LinkedHashMap<K, V> map;

    public LruCache(int initialCapacity, float loadFactor) {
        // access order, so iteration starts with the least recently used entry
        map = new LinkedHashMap<>(initialCapacity, loadFactor, true);
    }

    public final Set<Map.Entry<K, V>> entries() {
        // The returned set is the map's own view, so it follows later changes.
        Set<Map.Entry<K, V>> entrySet = map.entrySet();
        Intrinsics.checkNotNullExpressionValue(entrySet, "map.entries");
        return entrySet;
    }

    public final V get(K key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return map.get(key);
    }

    public final boolean isEmpty() {
        return map.isEmpty();
    }

    public final V put(K key, V value) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(value, "value");
        return map.put(key, value);
    }

    public final V remove(K key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return map.remove(key);
    }
}
