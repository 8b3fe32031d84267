package galderio;

import app.callback.BoolCallback;

/**
 * Events a GaldeRioView reports to the listener given through setListener.
 */
public interface GaldeRioCallback {
    void onStart();
    void onClose();
    void onJsCall(String paramStr, boolean save, BoolCallback callback);
    void onEvent(String event, Object data);
    void onSave();
}
