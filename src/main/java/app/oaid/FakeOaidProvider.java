/*
 * No-op OaidProvider that only writes debug logs; getOaid never invokes its callback, and the
 * version is fixed at "2".
 */
package app.oaid;

import app.sdk.AppLog;
import identity.OaidProvider;
import app.callback.BoolCallback;

public class FakeOaidProvider implements OaidProvider {

    @Override
    public void loadLibs() {
        AppLog.logDebug("loadLibs fake");
    }

    @Override
    public void getOaid(BoolCallback<String> callback) {
        AppLog.logDebug("getOAID fake");
    }

    @Override
    public String getVersion() {
        return "2";
    }
}
