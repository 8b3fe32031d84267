package identity;

import app.callback.BoolCallback;

/**
 * Gives the device's advertising identifier (OAID) where the phone's vendor library provides one.
 */
public interface OaidProvider {
    void loadLibs();

    /**
     * The OAID arrives through the callback, possibly later, rather than returned.
     */
    void getOaid(BoolCallback<String> callback);

    String getVersion();
}
