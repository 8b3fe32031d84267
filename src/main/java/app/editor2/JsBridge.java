/*
 * Exposes methods to the page's JavaScript as the ReactNativeWebView object and sends commands
 * back through evaluateJavascript. JavascriptInterface methods are called on a WebView background
 * thread, so those that touch UI post to the main thread. onDocLoaded and docChanged write editor
 * fields directly. execJavascript goes through the activity's UI thread and does nothing once the
 * activity is gone.
 */
package app.editor2;

import app.account.DebugCommands;
import app.analytics.EditorEvents;
import app.http.EncodingUtils;
import app.promo.UiUtils;
import app.sdk.AppLog;

import android.webkit.JavascriptInterface;

class JsBridge {
    private final EditorWebView webView;

    public JsBridge(EditorWebView editor) {
        webView = editor;
        editor.addJavascriptInterface(this, "ReactNativeWebView");
    }

    @JavascriptInterface
    public void quitEditor() {
        JsBridge self = this;
        AppLog.runOnMainThread(()->{
            self.webView.handleBack();
        });
    }

    @JavascriptInterface
    public void onDocLoaded() {
        EditorEvents.reportLongDuration();
        webView.docLoaded = true;
        // Once loaded, the page title is set from appKey.
        setTitle(webView.appKey);
    }

    @JavascriptInterface
    public void onInited() {
        if (webView.listener != null) {
            webView.listener.onStart();
        }
    }

    @JavascriptInterface
    public void saveFile(String filePath, int isQuit) {
        AppLog.logDebug("saveurl= " + filePath);
        JsBridge self = this;
        AppLog.runOnMainThread(()->{
            // The page passes 1 for quit-after-save, and any other number means stay open.
            self.webView.saveFile(filePath, isQuit == 1);
        });
    }

    @JavascriptInterface
    public void docChanged() {
        webView.edited = true;
    }

    @JavascriptInterface
    public void showLoading() {
        JsBridge self = this;
        AppLog.runOnMainThread(()->{
            self.webView.dialogs.showExitDialog();
        });
    }

    @JavascriptInterface
    public void appErr(int code, String message) {
        DebugCommands.getInstance().requestWithCode(code, message);
    }

    public void setTitle(String title) {
        // Encoding the title keeps a quote in it from ending the JS string literal.
        execJavascript("js_setTitle(\"" + EncodingUtils.encodeUrlComponent(title) + "\")");
    }

    public void startDownload(int mode) {
        // Modes seen here are 0 from save and 1 from the save dialog.
        execJavascript("js_startDownload(" + mode + ")");
    }

    public void execJavascript(String code) {
        if (UiUtils.isActivityGone(webView.activity)) {
            return;
        }
        AppLog.logDebug("execJavascript:" + code);
        JsBridge self = this;
        webView.activity.runOnUiThread(()->{
            self.webView.evaluateJavascript(code, null);
        });
    }
}
