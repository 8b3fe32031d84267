/*
 * Base activity that tracks its EventBus listeners, unregistering them in onDestroy, and routes
 * every activity result to a FilePicker and to ScanLauncher. It also wraps file picking, toasts,
 * status-bar styling, screen-capture blocking and a sign-in launch, each by delegating to a
 * helper.
 */
package app.ui2;

import app.account.ScanLauncher;
import app.file.FilePicker;
import app.file.FilesCallback;
import app.promo.UiUtils;
import app.sdk.AppLog;
import app.ui.ToastUtil;
import app.callback.ResultCallback;
import app.event.EventBus;
import app.event.EventListener;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class WebBridge extends AppCompatActivity {

    protected AppCompatActivity activity;
    private final FilePicker resultHelper = new FilePicker();
    public HashMap<Integer, EventListener> callbacks = new HashMap<>();

    /**
     * darkIcons selects a dark status-bar font. titleBar is handed to ImmersionBar so that view is
     * laid out against the status bar.
     */
    protected void applyImmersiveBar(boolean darkIcons, View titleBar) {
        ImmersionBar.with(this)
                .statusBarDarkFont(darkIcons)
                .titleBar(titleBar)
                .init();
    }

    public void callWithResult(FilesCallback callback) {
        // Picked values reach the callback only through AppLog.runWhenReady, not directly from the
        // picker.
        resultHelper.pickDocuments(this, values -> AppLog.runWhenReady(() -> callback.onFilesPicked(values)));
    }

    protected void runOnUi(Runnable runnable) {
        AppLog.runIfActivityAlive(this, runnable);
    }

    /**
     * Shows the string resource with this id as a short toast.
     */
    public void showToast(int value) {
        ToastUtil.showShortRes(value);
    }

    public void showToastText(Object value) {
        // value must not be null, because toString is called on it.
        ToastUtil.showShortText(value.toString());
    }

    public void showEmptyError() {
        ToastUtil.showEmptyError();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLog.logDebug("onActivity onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its request code, goes to both the file picker and the Google sign-in
        // launcher. Each one has to ignore request codes it did not start.
        activity = this;
        if (resultHelper != null) {
            resultHelper.onActivityResult(requestCode, resultCode, data);
        }
        ScanLauncher.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (Map.Entry<Integer, EventListener> entry : callbacks.entrySet()) {
            EventBus.getInstance().unregister(entry.getKey(), entry.getValue());
        }
        callbacks.clear();
        callbacks = null;
    }

    public void registerCallback(Integer eventCode, EventListener listener) {
        // Duplicate codes are ignored, so the first listener for a code stays registered. Nothing
        // is registered once the activity is gone.
        if (UiUtils.isActivityGone(this) || callbacks.containsKey(eventCode)) {
            return;
        }
        EventBus.getInstance().register(eventCode, listener);
        callbacks.put(eventCode, listener);
    }

    public void preventScreenCapture() {
        // FLAG_SECURE applies to this window only, keeping its content out of screenshots and off
        // non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    public void signInWithGoogle(ResultCallback<JSONObject> callback) {
        ScanLauncher.getInstance().launchGoogleSignIn(this, callback);
    }
}
