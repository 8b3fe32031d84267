/*
 * Adapts SimpleArrayMap's index-based storage to the java.util.Map interface. Map methods cast
 * their Object arguments and pass them to the superclass. keySet, values and entrySet each create
 * their view object on first use, store it in a field and return that same object afterwards. The
 * views hold no data of their own: every read, removal and iteration goes back to the enclosing
 * map through keyAt, valueAt, indexOfKey, indexOfValue and removeAt, so a change made through a
 * view shows in the map and the reverse. Adding through the key or value view throws
 * UnsupportedOperationException.
 */
package arraymap;

import app.util2.ArraysKt;

import java.lang.reflect.Array;
import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

public class ArrayMap<K, V> extends SimpleArrayMap<K, V> implements Map<K, V> {

    public ArrayMap() {
    }

    public ArrayMap(int capacity) {
        super(capacity);
    }

    public ArrayMap(SimpleArrayMap map) {
        super(map);
    }

    /**
     * Equality test shared by the Set views. The sets are equal when obj is the same object, or is
     * a Set of the same size whose elements are all contained in s1. A NullPointerException or
     * ClassCastException thrown by containsAll counts as not equal and is not passed on.
     */
    static <T> boolean equalsSet(Set<T> s1, Object obj) {
        if (s1 == obj) {
            return true;
        }
        if (obj instanceof Set) {
            Set s2 = (Set) obj;
            try {
                return s1.size() == s2.size() && s1.containsAll(s2);
            } catch (NullPointerException | ClassCastException e) {
            }
        }
        return false;
    }

    @Override // java.util.Map
    public boolean containsKey(Object key) {
        // The cast is unchecked because of erasure, so an object of any type reaches the
        // superclass lookup.
        return super.containsKey((K) key);
    }

    @Override // java.util.Map
    public boolean containsValue(Object value) {
        return super.containsValue((V) value);
    }

    @Override // java.util.Map
    public Set<Map.Entry<K, V>> entrySet() {
        Set<Map.Entry<K, V>> set;
        // The first call stores a new EntrySet in entrySetCache, and later calls return that same
        // instance.
        set = this.entrySetCache;
        if (set == null) {
            ArrayMap<K, V>.EntrySet entrySet = new EntrySet();
            this.entrySetCache = entrySet;
            set = entrySet;
        }
        return set;
    }

    @Override // java.util.Map
    public V get(Object key) {
        return super.get((K) key);
    }

    @Override // java.util.Map
    public Set<K> keySet() {
        Set<K> set;
        set = this.keySetCache;
        if (set == null) {
            ArrayMap<K, V>.KeySet keySet = new KeySet();
            this.keySetCache = keySet;
            set = keySet;
        }
        return set;
    }

    public boolean containsAllKeys(Collection<?> collection) {
        for (Object obj : collection) {
            if (!containsKey(obj)) {
                return false;
            }
        }
        return true;
    }

    @Override // java.util.Map
    public void putAll(Map<? extends K, ? extends V> map) {
        // Asks for room for the current entries plus all incoming ones before inserting. That is
        // the worst case, when no incoming key is already present.
        ensureCapacity(size() + map.size());
        for (Map.Entry<? extends K, ? extends V> entry : map.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }

    @Override // java.util.Map
    public V remove(Object key) {
        return super.remove((K) key);
    }

    /**
     * Removes each key in the collection; keys that are absent or listed more than once change
     * nothing. The result compares the size before and after, so it is true only if at least one
     * entry went away.
     */
    public boolean removeAllKeys(Collection<?> collection) {
        int size = size();
        Iterator<?> it = collection.iterator();
        while (it.hasNext()) {
            remove(it.next());
        }
        return size != size();
    }

    public boolean retainAllKeys(Collection<?> collection) {
        int size = size();
        int size2 = size();
        // Walks from the last index down, so a removal only touches slots already visited and
        // every index still to check stays in range.
        for (int i2 = size2 - 1; i2 >= 0; i2--) {
            if (!collection.contains(keyAt(i2))) {
                removeAt(i2);
            }
        }
        return size != size();
    }

    @Override // java.util.Map
    public Collection<V> values() {
        Collection<V> collection = this.valuesCache;
        if (collection == null) {
            ArrayMap<K, V>.ValueCollection valueCollection = new ValueCollection();
            this.valuesCache = valueCollection;
            return valueCollection;
        }
        return collection;
    }

    /**
     * Lazily created views, at most one of each per map, filled by the first call to keySet,
     * entrySet or values.
     */
    ArrayMap<K, V>.KeySet keySetCache;
    ArrayMap<K, V>.EntrySet entrySetCache;
    ArrayMap<K, V>.ValueCollection valuesCache;

    /**
     * Live Set view of the keys: lookups and removals go to the enclosing map, and clear empties
     * the whole map, values included.
     */
    final class KeySet implements Set<K> {
        KeySet() {
        }

        @Override // java.util.Collection, java.util.Set
        public boolean add(K k2) {
            throw new UnsupportedOperationException();
        }

        @Override // java.util.Collection, java.util.Set
        public boolean addAll(Collection<? extends K> collection) {
            throw new UnsupportedOperationException();
        }

        @Override // java.util.Collection, java.util.Set
        public void clear() {
            ArrayMap.this.clear();
        }

        @Override // java.util.Collection, java.util.Set
        public boolean contains(Object obj) {
            return ArrayMap.this.containsKey(obj);
        }

        @Override // java.util.Collection, java.util.Set
        public boolean containsAll(Collection<?> collection) {
            return ArrayMap.this.containsAllKeys(collection);
        }

        @Override // java.util.Collection, java.util.Set
        public boolean equals(Object obj) {
            return ArrayMap.equalsSet(this, obj);
        }

        @Override // java.util.Collection, java.util.Set
        public int hashCode() {
            // Sums the key hash codes, with null counting as 0. This is the Set hashCode rule, so
            // the result matches any other Set holding equal keys.
            int result = 0;
            for (int i2 = ArrayMap.this.size() - 1; i2 >= 0; i2--) {
                K obj = ArrayMap.this.keyAt(i2);
                result += obj == null ? 0 : obj.hashCode();
            }
            return result;
        }

        @Override // java.util.Collection, java.util.Set
        public boolean isEmpty() {
            return ArrayMap.this.isEmpty();
        }

        @Override // java.util.Collection, java.util.Set, java.lang.Iterable
        public Iterator<K> iterator() {
            return new KeyIterator();
        }

        @Override // java.util.Collection, java.util.Set
        public boolean remove(Object obj) {
            // Removes the key's whole entry. A negative index from indexOfKey means the key is
            // absent and nothing changes.
            int indexOfKey = ArrayMap.this.indexOfKey((K) obj);
            if (indexOfKey >= 0) {
                ArrayMap.this.removeAt(indexOfKey);
                return true;
            }
            return false;
        }

        @Override // java.util.Collection, java.util.Set
        public boolean removeAll(Collection<?> collection) {
            return ArrayMap.this.removeAllKeys(collection);
        }

        @Override // java.util.Collection, java.util.Set
        public boolean retainAll(Collection<?> collection) {
            return ArrayMap.this.retainAllKeys(collection);
        }

        @Override // java.util.Collection, java.util.Set
        public int size() {
            return ArrayMap.this.size();
        }

        @Override // java.util.Collection, java.util.Set
        public Object[] toArray() {
            int sz = ArrayMap.this.size();
            Object[] result = new Object[sz];
            for (int i2 = 0; i2 < sz; i2++) {
                result[i2] = ArrayMap.this.keyAt(i2);
            }
            return result;
        }

        @Override // java.util.Collection, java.util.Set
        public <T> T[] toArray(T[] tArr) {
            // Follows the Collection.toArray contract. A too-small array is replaced by a new one
            // of the same component type and exact size. When the given array is longer, a null
            // marks the end: 2 keys copied into a length-5 array fill slots 0 and 1, set slot 2 to
            // null and leave slots 3 and 4 untouched.
            int sz = size();
            if (tArr.length < sz) {
                tArr = (T[]) Array.newInstance(tArr.getClass().getComponentType(), sz);
            }
            for (int i2 = 0; i2 < sz; i2++) {
                tArr[i2] = (T) ArrayMap.this.keyAt(i2);
            }
            if (tArr.length > sz) {
                tArr[sz] = null;
            }
            return tArr;
        }
    }

    /**
     * Entry view built on AbstractSet, which supplies contains, remove and the rest from iterator
     * and size. Its iterator hands out one reused entry object.
     */
    final class EntrySet extends AbstractSet<Map.Entry<K, V>> {
        EntrySet() {
        }

        @Override // java.util.AbstractCollection, java.util.Collection, java.util.Set, java.lang.Iterable
        public Iterator<Map.Entry<K,V>> iterator() {
            return new EntryIterator();
        }

        @Override // java.util.AbstractCollection, java.util.Collection, java.util.Set
        public int size() {
            return ArrayMap.this.size();
        }
    }

    final class ValueCollection implements Collection<V> {
        ValueCollection() {
        }

        @Override // java.util.Collection
        public boolean add(V v) {
            throw new UnsupportedOperationException();
        }

        @Override // java.util.Collection
        public boolean addAll(Collection<? extends V> collection) {
            throw new UnsupportedOperationException();
        }

        @Override // java.util.Collection
        public void clear() {
            ArrayMap.this.clear();
        }

        @Override // java.util.Collection
        public boolean contains(Object obj) {
            return ArrayMap.this.indexOfValue((V) obj) >= 0;
        }

        @Override // java.util.Collection
        public boolean containsAll(Collection<?> collection) {
            for (Object obj : collection) {
                if (!contains(obj)) {
                    return false;
                }
            }
            return true;
        }

        @Override // java.util.Collection
        public boolean isEmpty() {
            return ArrayMap.this.isEmpty();
        }

        @Override // java.util.Collection, java.lang.Iterable
        public Iterator<V> iterator() {
            return new ValueIterator();
        }

        @Override // java.util.Collection
        public boolean remove(Object obj) {
            // Removes only the single entry at the index indexOfValue returns; other keys mapped
            // to an equal value stay.
            int indexOfValue = ArrayMap.this.indexOfValue((V) obj);
            if (indexOfValue >= 0) {
                ArrayMap.this.removeAt(indexOfValue);
                return true;
            }
            return false;
        }

        @Override // java.util.Collection
        public boolean removeAll(Collection<?> collection) {
            boolean z = false;
            int N = ArrayMap.this.size();
            int i2 = 0;
            // After removeAt, i2 is stepped back and N shrinks, so the same slot is examined again
            // for the entry now sitting there and the loop stops at the new size. Example: values
            // [a, b, c] with collection {a, b}. Slot 0 removes a, slot 0 is checked again and
            // removes b, then slot 0 holds c, which is kept.
            while (i2 < N) {
                if (collection.contains(ArrayMap.this.valueAt(i2))) {
                    ArrayMap.this.removeAt(i2);
                    i2--;
                    N--;
                    z = true;
                }
                i2++;
            }
            return z;
        }

        @Override // java.util.Collection
        public boolean retainAll(Collection<?> collection) {
            boolean z = false;
            int N = ArrayMap.this.size();
            int i2 = 0;
            while (i2 < N) {
                // Uses the same index bookkeeping as removeAll, but removes the entries whose
                // value is not in the collection.
                if (!collection.contains(ArrayMap.this.valueAt(i2))) {
                    ArrayMap.this.removeAt(i2);
                    i2--;
                    N--;
                    z = true;
                }
                i2++;
            }
            return z;
        }

        @Override // java.util.Collection
        public int size() {
            return ArrayMap.this.size();
        }

        @Override // java.util.Collection
        public Object[] toArray() {
            int sz = ArrayMap.this.size();
            Object[] result = new Object[sz];
            for (int i2 = 0; i2 < sz; i2++) {
                result[i2] = ArrayMap.this.valueAt(i2);
            }
            return result;
        }

        @Override // java.util.Collection
        public <T> T[] toArray(T[] tArr) {
            int sz = size();
            if (tArr.length < sz) {
                tArr = (T[]) Array.newInstance(tArr.getClass().getComponentType(), sz);
            }
            for (int i2 = 0; i2 < sz; i2++) {
                tArr[i2] = (T) ArrayMap.this.valueAt(i2);
            }
            if (tArr.length > sz) {
                tArr[sz] = null;
            }
            return tArr;
        }
    }

    /**
     * Serves as both the iterator and the Map.Entry it returns. next moves index forward and
     * returns this, so an entry read after a later next call reports the newer position. valid is
     * false before the first next and after remove, and every entry accessor then throws
     * IllegalStateException.
     */
    final class EntryIterator implements Iterator<Map.Entry<K, V>>, Map.Entry<K, V> {
        boolean valid;
        int index = -1;
        /**
         * endIndex is fixed from the map size when the iterator is made, and only this iterator's
         * remove changes it. Example: size 3 gives endIndex 2, so next moves index from -1 to 0, 1
         * and 2.
         */
        int endIndex = ArrayMap.this.size() - 1;

        EntryIterator() {
        }

        @Override // java.util.Iterator
        public boolean hasNext() {
            return index < endIndex;
        }

        @Override // java.util.Iterator
        public Map.Entry<K,V> next() {
            if (!hasNext()) {
                throw new NoSuchElementException();
            }
            index++;
            this.valid = true;
            return this;
        }

        @Override // java.util.Map.Entry
        public boolean equals(Object o) {
            if (!this.valid) {
                throw new IllegalStateException("This container does not support retaining Map.Entry objects");
            }
            if (!(o instanceof Entry)) {
                return false;
            }
            Entry entry = (Entry) o;
            return ArraysKt.equalsAny(entry.getKey(), keyAt(index)) && ArraysKt.equalsAny(entry.getValue(), valueAt(index));
        }

        @Override // java.util.Map.Entry
        public K getKey() {
            if (!valid) {
                throw new IllegalStateException("This container does not support retaining Map.Entry objects");
            }
            return ArrayMap.this.keyAt(index);
        }

        @Override // java.util.Map.Entry
        public V getValue() {
            if (!valid) {
                throw new IllegalStateException("This container does not support retaining Map.Entry objects");
            }
            return ArrayMap.this.valueAt(index);
        }

        @Override // java.util.Map.Entry
        public int hashCode() {
            if (!this.valid) {
                throw new IllegalStateException("This container does not support retaining Map.Entry objects");
            }
            K key = keyAt(index);
            V value = valueAt(index);
            // XORs the key hash with the value hash, null counting as 0, which is the Map.Entry
            // hashCode rule. The result therefore matches other entries with an equal key and
            // value.
            int hashCode = key == null ? 0 : key.hashCode();
            if (value != null) {
                hashCode ^= value.hashCode();
            }
            return hashCode;
        }

        @Override // java.util.Iterator
        public void remove() {
            if (!this.valid) {
                throw new IllegalStateException();
            }

            // Stepping index and endIndex back by one makes the next call to next land on the
            // entry that followed the removed one. Clearing valid blocks a second remove until
            // next is called again.
            ArrayMap.this.removeAt(index);
            index--;
            endIndex--;
            this.valid = false;
        }

        @Override // java.util.Map.Entry
        public V setValue(V value) {
            if (!valid) {
                throw new IllegalStateException("This container does not support retaining Map.Entry objects");
            }
            // Writes through to the map at the current index and returns whatever setValueAt
            // returns.
            return ArrayMap.this.setValueAt(index, value);
        }

        @Override // java.util.Map.Entry
        public String toString() {
            return getKey() + "=" + getValue();
        }
    }

    /**
     * The key and value iterators only say how to read and remove at an index. IndexIterator
     * receives the map size at creation and drives the traversal.
     */
    final class ValueIterator extends IndexIterator<V> {
        ValueIterator() {
            super(ArrayMap.this.size());
        }

        @Override // arraymap.IndexIterator
        protected V elementAt(int index) {
            return ArrayMap.this.valueAt(index);
        }

        @Override // arraymap.IndexIterator
        protected void removeAt(int index) {
            ArrayMap.this.removeAt(index);
        }
    }

    final class KeyIterator extends IndexIterator<K> {
        KeyIterator() {
            super(ArrayMap.this.size());
        }

        @Override // arraymap.IndexIterator
        protected K elementAt(int index) {
            return ArrayMap.this.keyAt(index);
        }

        @Override // arraymap.IndexIterator
        protected void removeAt(int index) {
            ArrayMap.this.removeAt(index);
        }
    }
}
