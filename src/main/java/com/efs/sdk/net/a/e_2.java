package com.efs.sdk.net.a;

import java.util.WeakHashMap;

public final class e_2 {

    /**
     * Keys are held weakly, so an entry goes away once its request is no longer strongly
     * referenced elsewhere.
     */
    private static final WeakHashMap<T5.NetRequest, f_2> a = new WeakHashMap<>();

    /** Register a listener for {@code request}. Silently overwrites any previous entry. */
    public static void a(T5.NetRequest request, f_2 listener) {
        a.put(request, listener);
    }

    /** Unregister the listener for {@code request}. */
    public static void b(T5.NetRequest request) {
        a.remove(request);
    }

    /** Returns the listener registered for {@code request}, or {@code null} if none. */
    public static f_2 a(T5.NetRequest request) {
        return a.get(request);
    }
}
