/*
 * Kotlin-style array helpers: shared empty arrays, sizes that round allocations up, and binary
 * searches over the sorted prefix of an int or long array.
 */
package app.util2;

import kotlin.jvm.internal.Intrinsics;

public final class ArraysKt {
    public static final int[] EMPTY_INTS = new int[0];
    public static final long[] EMPTY_LONGS = new long[0];
    public static final Object[] EMPTY_OBJECTS = new Object[0];

    public static final boolean equalsAny(Object obj0, Object obj1) {
        return Intrinsics.areEqual(obj0, obj1);
    }

    /**
     * Returns the smallest 2^k - 12 for k from 4 to 31 that holds i, or i itself past that range.
     * For example, 20 gives 20 and 21 gives 52.
     */
    public static final int idealByteArraySize(int i) {
        int i2 = 4;
        while (true) {
            if (i2 < 32) {
                int i3 = (1 << i2) - 12;
                if (i <= i3) {
                    return i3;
                }
                i2++;
            } else {
                return i;
            }
        }
    }

    public static final int idealIntArraySize(int need) {
        // Rounds a byte count and divides back: a need of 5 gives 20 bytes and stays 5, while 6
        // gives 24, rounds to 52 and returns 13.
        return idealByteArraySize(need * 4) / 4;
    }

    public static final int idealLongArraySize(int need) {
        return idealByteArraySize(need * 8) / 8;
    }

    /**
     * Searches only the first size elements, which must be sorted ascending.
     */
    public static final int binarySearchInts(int[] array, int size, int value) {
        Intrinsics.checkNotNullParameter(array, "array");
        int right = size - 1;
        int left = 0;
        while (left <= right) {
            int mid = (left + right) >>> 1;
            int midVal = array[mid];
            if (midVal < value) {
                left = mid + 1;
            } else if (midVal <= value) {
                return mid;
            } else {
                right = mid - 1;
            }
        }
        // left ^ -1 equals ~left, a negative encoding of the insertion point. Searching 4 in
        // [1,3,5] returns -3.
        return left ^ -1;
    }

    public static final int binarySearchLongs(long[] array, int size, long value) {
        Intrinsics.checkNotNullParameter(array, "array");
        int right = size - 1;
        int left = 0;
        while (left <= right) {
            int mid = (left + right) >>> 1;
            long midVal = array[mid];
            if (midVal < value) {
                left = mid + 1;
            } else if (midVal <= value) {
                return mid;
            } else {
                right = mid - 1;
            }
        }
        return left ^ -1;
    }
}
