package backend;

import app.http.EncodingUtils;
import app.sdk.HttpUtil;

import com.galdevik.exceler.MyApplication;

/** The app as the manifest names it, with the backend stand-in started and pointed at before its start runs. */
public class BackendApplication extends MyApplication {

    @Override
    public void onCreate() {
        // Kept in BackendTest.appServer so each test's setup uses this server rather than starting
        // a second one.
        BackendServer server = BackendTest.appServer = new BackendServer();
        try {
            // Port 0: any free port.
            server.start(0);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        EncodingUtils.BASE_URL = server.getBaseUrl();
        HttpUtil.RES_URL = server.getFileUrl("");
        super.onCreate();
    }
}
