/*
 * Creates MutexImpl instances and holds the owner sentinels, each built once during class
 * initialization. A single shared instance per marker lets other code detect a sentinel by
 * reference.
 */
package coroutines.sync;

import coroutines.internal.Marker;

public final class MutexKt {
    private static final Marker alreadyLockedByOwner;
    private static final Marker noOwner;

    static {
        noOwner = new Marker("NO_OWNER");
        alreadyLockedByOwner = new Marker("ALREADY_LOCKED_BY_OWNER");
    }

    public static final Mutex createMutex(boolean z) {
        return new MutexImpl(z);
    }

    // Default-argument bridge: bit 0 of the mask means no value was passed for z
    public static Mutex createMutex$default(boolean z, int i, Object obj) {
        if ((i & 1) != 0) {
            // Without an explicit value, the mutex is created with z false.
            z = false;
        }
        return createMutex(z);
    }

    public static final Marker getNoOwner() {
        return noOwner;
    }
}
