package backend;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.http.EncodingUtils;
import app.sdk.HttpUtil;
import app.logging.EchoLogger;
import app.sdk.AppContext;
import app.sdk.AppLog;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Starts the backend stand-in, points the app at it and sets the app context up as MyApplication does. */
public abstract class BackendTest {
    protected BackendServer server;
    /** The server a test application (BackendApplication) started before the app's own start; used instead of a new one. */
    public static BackendServer appServer;

    @Before
    public void startBackend() throws Exception {
        // Under BackendApplication the server already runs; otherwise each test starts its own on
        // a free port.
        server = appServer;
        if (server == null) {
            server = new BackendServer();
            server.start(0);
        }
        EncodingUtils.BASE_URL = server.getBaseUrl();
        HttpUtil.RES_URL = server.getFileUrl("");
        AppLog.lifecycleHooks = new EchoLogger();
        AppContext.init(RuntimeEnvironment.getApplication());
        app.chat.ChatLauncher.registerApp();
        // FeatureFlags keeps its first look at the device's WebView for the process: each test's device is looked at anew.
        java.lang.reflect.Field webView = galderio.FeatureFlags.class.getDeclaredField("cachedWebViewSupport");
        webView.setAccessible(true);
        webView.set(null, null);
    }

    /** Sends the app a document as another app does (ACTION_VIEW to MainActivity) and waits for MainActivity to start the next screen. */
    protected static com.galdevik.exceler.MainActivity sendToApp(String name, byte[] content) throws Exception {
        java.io.File sent = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        java.nio.file.Files.write(sent.toPath(), content);
        com.galdevik.exceler.MainActivity main = org.robolectric.Robolectric.buildActivity(com.galdevik.exceler.MainActivity.class,
                new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.fromFile(sent))).setup().get();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        return main;
    }

    /** A device with a WebView the web editor can use (Robolectric's has none): FileOpener sends it the documents it is for. */
    protected static void deviceWebView() {
        android.content.pm.PackageInfo webView = new android.content.pm.PackageInfo();
        webView.packageName = "com.google.android.webview";
        webView.versionName = "120.0.6099.230";
        org.robolectric.shadows.ShadowWebView.setCurrentWebViewPackage(webView);
    }

    @After
    public void stopBackend() {
        // The account lives in static state across the tests of a run: each test leaves logged out.
        app.account.AccountManager.getInstance().logout();
        // AppPrefs holds the preferences of the run's first application (free uses left): emptied too.
        try {
            java.lang.reflect.Field prefs = app.common.AppPrefs.class.getDeclaredField("prefs");
            // commit, not apply, so the clearing is written before the next test's setup runs.
            prefs.setAccessible(true);
            ((android.content.SharedPreferences) ((kotlin.Lazy<?>) prefs.get(null)).getValue()).edit().clear().commit();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        // Cleared so that a later test whose application starts no server does not pick up this
        // stopped one.
        appServer = null;
        server.stop();
    }

    /** Runs the app's SDK start (the cloud settings) and waits for it. */
    protected static void startSdk() throws InterruptedException {
        boolean[] ready = new boolean[1];
        // The callback is registered before the flow starts, so the flow's end cannot be missed.
        app.account.AccountManager.getInstance().waitUntilReady(value -> ready[0] = true);
        app.account.AccountManager.getInstance().startSdkFlow();
        waitFor(() -> ready[0]);
    }

    /** The uuid login, as the app makes it at start, waited for. */
    protected static void appUuidLogin() throws InterruptedException {
        boolean[] done = new boolean[1];
        app.account.AccountManager.getInstance().loginByUuid(marking(done));
        waitFor(() -> done[0]);
    }

    /** Logs in as the app does at start: the SDK start, then the uuid login. */
    protected static void appLogin() throws InterruptedException {
        startSdk();
        appUuidLogin();
    }

    /** login, then the user's profile as the app loads it. */
    protected static void appLoginWithProfile() throws InterruptedException {
        appLogin();
        boolean[] done = new boolean[1];
        app.account.AccountManager.getInstance().loadUserInfo(marking(done));
        waitFor(() -> done[0]);
    }

    private static app.callback.ResultCallback<Boolean> marking(boolean[] done) {
        return new app.callback.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                done[0] = true;
            }

            @Override
            public void onError(Object error) {
            }
        };
    }

    /** Runs the main looper until done holds, for 10 seconds at most; HTTP answers arrive there. */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Gives up quietly after 10 seconds; callers assert afterwards to fail.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // idle runs only what is due now and leaves the looper clock where it is, so delayed
            // posts never run here; waitForTask is for those.
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep lets the server's threads answer between rounds.
            Thread.sleep(10);
        }
    }

    /**
     * Like waitFor, for up to the given seconds, with the main looper's clock moving along with
     * real time, so that delayed posts (a task's polling every second) run too.
     */
    protected static void waitForTask(BooleanSupplier done, int seconds) throws InterruptedException {
        // Multiplied as a long: 60 seconds gives an end 60,000 ms ahead.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Each round moves the clock 10 ms and sleeps 10 ms, so the clock keeps pace with real
            // time; a poll every second runs about every 100 rounds.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }
}
