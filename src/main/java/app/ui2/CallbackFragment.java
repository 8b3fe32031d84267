/*
 * Tracks the EventBus listeners a fragment registers, so that they are unregistered each time its
 * view is destroyed.
 */
package app.ui2;

import app.event.EventBus;
import app.event.EventListener;

import app.sdk.AppLog;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

public class CallbackFragment extends Fragment {

    public HashMap<Integer, EventListener> callbacks = new HashMap<>();

    public void registerCallback(Integer eventCode, EventListener listener) {
        EventBus.getInstance().register(eventCode, listener);
        callbacks.put(eventCode, listener);
    }

    protected void runOnUi(Runnable runnable) {
        AppLog.runIfFragmentAdded(this, runnable);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        for (Map.Entry<Integer, EventListener> entry : callbacks.entrySet()) {
            EventBus.getInstance().unregister(entry.getKey(), entry.getValue());
        }
        // The map is cleared but kept, so the fragment can register listeners again when its view
        // is recreated.
        callbacks.clear();
    }
}
