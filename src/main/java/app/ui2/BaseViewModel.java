/*
 * Records the EventBus listeners a ViewModel registers and unregisters each of them when the
 * ViewModel is cleared.
 */
package app.ui2;

import app.event.EventBus;
import app.event.EventListener;

import androidx.lifecycle.ViewModel;

import java.util.HashMap;
import java.util.Map;

public class BaseViewModel extends ViewModel {

    public HashMap<Integer, EventListener> callbacks = new HashMap<>();

    @Override
    protected void onCleared() {
        super.onCleared();
        for (Map.Entry<Integer, EventListener> entry : callbacks.entrySet()) {
            EventBus.getInstance().unregister(entry.getKey(), entry.getValue());
        }
        callbacks.clear();
        callbacks = null;
    }

    /**
     * Keep to one listener per event code: a second registration replaces the map entry, and
     * onCleared unregisters only map entries.
     */
    public void registerCallback(Integer eventCode, EventListener listener) {
        EventBus.getInstance().register(eventCode, listener);
        callbacks.put(eventCode, listener);
    }
}
