package app.account;

import app.sdk.AppLog;

/**
 * Stand-in for the start of the third-party analytics and push SDKs, which are not available
 * here: it only records that the start ran.
 */
class SdkBootstrap {
    private static SdkBootstrap instance;
    boolean started;

    static SdkBootstrap getInstance() {
        if (instance == null)
            instance = new SdkBootstrap();
        return instance;
    }

    void init() {
        started = true;
        AppLog.logDebug("third-party sdk start (stand-in)");
    }
}
