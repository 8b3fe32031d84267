package app.logging;

import app.sdk.AppLog;
import app.ui2.PageEventListener;

import java.util.Map;

/**
 * The app's analytics hooks when no analytics service is linked: every page event and message is
 * echoed to the debug log.
 */
public class EchoLogger implements PageEventListener {

    /**
     * Only logs; nothing here sends data anywhere.
     */
    @Override
    public void onStart() {
        AppLog.logDebug("app exit");
    }

    @Override
    public void onProgress(int progress) {
        AppLog.logDebug("login state %d", progress);
    }

    @Override
    public void onFinish() {
        AppLog.logDebug("app created");
    }

    @Override
    public void onEvent(String eventCode, Map<String, String> param) {
        // param is printed through its toString; a null map prints "null".
        AppLog.logDebug("event %s %s", eventCode, param);
    }

    public void send(String message) {
        AppLog.logDebug("message %s", message);
    }
}
