/*
 * Keeps one ActionCallback for dialog subclasses: registerCallback, or the chaining withCallback,
 * stores it and replaces any earlier one, and subclasses read it through getCallback, which may
 * return null.
 */
package app.dialog;

import androidx.fragment.app.DialogFragment;

import app.listener.CallbackRegistry;

import app.callback.ActionCallback;

public class CallbackDialogFragment extends DialogFragment implements CallbackRegistry {

    private ActionCallback callback;

    @Override
    public void registerCallback(ActionCallback callBack) {
        this.callback = callBack;
    }

    protected final ActionCallback getCallback() {
        return callback;
    }

    public final CallbackDialogFragment withCallback(ActionCallback listener) {
        registerCallback(listener);
        return this;
    }
}
