/*
 * Delivers integer-coded events to listeners kept per code in one shared instance. register and
 * unregister change the map under the instance lock. post copies the listener list for its code
 * under that lock, then calls each listener outside it, on the main thread. A post from any other
 * thread is re-queued onto the main looper and runs there later, so that call returns before any
 * listener has run.
 */
package app.event;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * App-wide events by code (100 ready, 101 login, 103 user refreshed, 105 forced logout ...).
 * Listeners are called on the main thread, in the order they registered.
 */
public class EventBus {
    private static final EventBus instance = new EventBus();
    private final Map<Integer, List<EventListener>> listeners = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static EventBus getInstance() {
        return instance;
    }

    public synchronized void register(int code, EventListener listener) {
        List<EventListener> list = listeners.get(code);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(code, list);
        }
        // Registering the same listener twice for one code is ignored, so it is called once per
        // post.
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public synchronized void unregister(int code, EventListener listener) {
        List<EventListener> list = listeners.get(code);
        if (list != null) {
            list.remove(listener);
        }
    }

    public synchronized void unregister(EventListener listener) {
        for (List<EventListener> list : listeners.values()) {
            list.remove(listener);
        }
    }

    public void post(int code) {
        post(code, null);
    }

    public void post(int code, Object data) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(() -> post(code, data));
            return;
        }
        List<EventListener> list;
        synchronized (this) {
            List<EventListener> registered = listeners.get(code);
            if (registered == null) {
                return;
            }
            // The copy lets a listener register or unregister during dispatch without disturbing
            // this loop; such changes take effect from the next post.
            list = new ArrayList<>(registered);
        }
        for (EventListener listener : list) {
            listener.onEvent(data);
        }
    }
}
