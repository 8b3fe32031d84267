/*
 * Two-way bridge between the editor page and the app. The @JavascriptInterface methods are exposed
 * to the page as ReactNativeWebView and run on a WebView background thread, so the ones that touch
 * UI post their work to the main thread. The remaining public methods are called by the app to run
 * the page's JS_* functions. Unsaved-change tracking compares when the page last reported a
 * modification with when a save last succeeded, which notifySaveResult records for result 0.
 */
package app.galderio;

import app.analytics.EditorEvents;
import app.analytics.ErrorReporter;

import app.sdk.AppContext;
import app.sdk.AppLog;

import app.account.AccountManager;
import app.account.DebugCommands;
import app.dialog.WebPageFragment;
import app.promo.UiUtils;
import app.ui.ToastUtil;
import app.util.CommonUtils;
import app.util.StringUtils;

import android.webkit.JavascriptInterface;

import app.callback.BoolCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class JsBridge {
    private final GaldeRioView editorView;

    /**
     * Both values are wall-clock milliseconds, and 0 means no such event since the last reset.
     */
    long lastModifiedTime = 0L;
    long lastSaveTime = 0L;

    /**
     * Scripts are wrapped in an immediately invoked function so that return provides the value
     * evaluateJavascript reports back.
     */
    final String jsPrefix = "(function(){";
    final String jsSuffix = "})()";

    public JsBridge(GaldeRioView editorView) {
        this.editorView = editorView;
        // The page reaches this object under the name ReactNativeWebView, and only methods
        // annotated with @JavascriptInterface are callable from there.
        editorView.addJavascriptInterface(this, "ReactNativeWebView");
    }

    @JavascriptInterface
    public String appChannel() {
        return AppContext.channel;
    }

    @JavascriptInterface
    public String getClipboardData() {
        return CommonUtils.getClipboardData();
    }


    @JavascriptInterface
    public void hideKeyboard() {
        if (editorView.keyboardVisible) {
            UiUtils.hideKeyboard(editorView.hostActivity);
        }
    }

    @JavascriptInterface
    public boolean isKeyboardVisible() {
        return editorView.keyboardVisible;
    }

    @JavascriptInterface
    public boolean isVIP() {
        return AccountManager.getInstance().isUserBound();
    }

    @JavascriptInterface
    public String i18nHost() {
        return "/assets";
    }

    /**
     * Global builds load fonts from the CDN host, which ResourceInterceptor lets through to its
     * font cache; other builds use bundled assets.
     */
    @JavascriptInterface
    public String fontsHost() {
        return AppLog.isGlobalBuild() ? "http://cdn.docs.example" : "/assets";
    }

    @JavascriptInterface
    public boolean isTablet() {
        return UiUtils.isTablet();
    }

    @JavascriptInterface
    public boolean isInGlobal() {
        return AppLog.isGlobalBuild();
    }

    @JavascriptInterface
    public void shareFile() {
        editorView.saveDocument();
    }

    @JavascriptInterface
    public void shareAsPdf(String name) {
        editorView.requestExportFile(name);
    }

    @JavascriptInterface
    public void goBack() {
        editorView.goBack();
    }

    @JavascriptInterface
    public void reloadEditor(int data) {
        // data is forwarded as the level that showLoadingDialog records.
        editorView.dialogMgr.showLoadingDialog(data);
    }

    @JavascriptInterface
    public void tipVIP() {
        ToastUtil.showTimeoutError();
    }

    @JavascriptInterface
    public void onInited() {
        AppLog.logDebug("editor onInited");
        // Page initialisation is passed to the editor listener through its onEditorError method
        // along with the host activity.
        GaldeRioMgr.instance.getEditorListener().onEditorError(editorView.hostActivity);
    }

    @JavascriptInterface
    public void onDocLoaded() {
        AppLog.logDebug("editor onDocLoaded");
        EditorEvents.reportLongDuration();
        // Showing the editor is posted to the UI thread, which checks the activity for null before
        // use.
        editorView.hostActivity.runOnUiThread(this::onDocLoadedUi);
    }

    private void onDocLoadedUi() {
        if (editorView.hostActivity != null) {
            editorView.hostActivity.showEditor();
        }
    }



    @JavascriptInterface
    public void printFile(String name) {
        editorView.requestPdfExport(name);
    }


    @JavascriptInterface
    public void setClipboardData(String a, String b, String c) {
        CommonUtils.setClipboardData(a, b, c);
    }


    @JavascriptInterface
    public void save2App(String name) {
        AppLog.runOnMainThread(() -> saveToApp(name));
    }

    private void saveToApp(String name) {
        editorView.saveToPath(name);
    }

    @JavascriptInterface
    public void showLoading() {
        // Despite the name, this opens the countdown close dialog, and hideLoading dismisses only
        // that dialog.
        AppLog.runOnMainThread(this::showLoadingView);
    }

    private void showLoadingView() {
        editorView.dialogMgr.showCloseDialog();
    }

    @JavascriptInterface
    public void hideLoading() {
        AppLog.runOnMainThread(this::hideLoadingView);
    }

    private void hideLoadingView() {
        editorView.dialogMgr.hideDialogsOnUi();
    }

    @JavascriptInterface
    public void showHelp(int name) {
        WebPageFragment.openVideoHelp(editorView.hostActivity, name);
    }

    @JavascriptInterface
    public void shareAsImg(String name) {
        editorView.requestSaveFile(name);

    }

    @JavascriptInterface
    public void restartEditor() {
        if (editorView.hostActivity != null) {
            // WebView may only be called on its UI thread, so the reload is posted there from the
            // bridge thread.
            editorView.hostActivity.runOnUiThread(this::reloadPage);
        }
    }

    private void reloadPage() {
        editorView.reload();
    }

    @JavascriptInterface
    public void editorErr(int code, String msg) {
        // The error code goes both to the debug command handler and to the view's host-command
        // handling.
        DebugCommands.getInstance().requestWithCode(code, msg);
        editorView.onHostCommand(code);
    }

    @JavascriptInterface
    public void appUsage(String omit, String reason, String time) {
        ErrorReporter.logSubEvent(omit, reason);
        DebugCommands.getInstance().trackEvent(omit, reason, time);
    }

    @JavascriptInterface
    public void documentModified() {
        markModified();
    }

    /**
     * Called from the page through documentModified; hasUnsavedChanges compares this time with
     * lastSaveTime.
     */
    void markModified() {
        lastModifiedTime = System.currentTimeMillis();
        AppLog.logDebug("fileLastModifyTime = " + lastModifiedTime + ", " + CommonUtils.formatTime(lastModifiedTime));
    }

    /**
     * Zeroing both makes hasUnsavedChanges return false until the next modification.
     */
    void resetTimestamps() {
        lastModifiedTime = 0;
        lastSaveTime = 0;
    }


    public void tryClosePopup(final BoolCallback<String> callback) {
        String cmd = "javascript:" + jsPrefix + "return JS_tryClosePopup()" + jsSuffix;
        editorView.evaluateJavascript(cmd, value -> {
            // evaluateJavascript returns the value as JSON, so an empty string arrives as "\"\""
            // and null or undefined as "null". These cases and an empty value become null, and
            // anything else is passed on still JSON-quoted.
            String result = (StringUtils.isEmpty(value) || value.equals("\"\"") || "null".equals(value)) ? null : value;
            callback.onResult(result);
        });
    }

    public void getDocumentHead(final BoolCallback<String> callback) {
        String cmd = "javascript:" + jsPrefix + "return JS_getDocumentHead(100)" + jsSuffix;
        editorView.evaluateJavascript(cmd, value -> {
            AppLog.logDebug("JS_getDocumentHead:" + value);
            String h_val = null;
            if(!StringUtils.isEmpty(value) && !value.equals("\"\"") && !"null".equals(value)){
                try {
                    // The JSON string is unwrapped by parsing it as the only array element, so
                    // "\"abc\"" becomes abc; a parse failure leaves the result null.
                    JSONArray array = new JSONArray("[" + value + "]");
                    h_val = array.getString(0);
                } catch (JSONException e) {
                    AppLog.logException(e);

                }
            }
            callback.onResult(h_val);
        });
    }

    public void getSheetsInfo(final BoolCallback<JSONObject> callback) {
        String cmd = "javascript:" + jsPrefix + "return JS_getSheetsInfo()" + jsSuffix;
        editorView.evaluateJavascript(cmd, value -> {
            AppLog.logDebug("JS_getSheetsInfo:" + value);
            JSONObject jsonObject = null;
            try {
                // the result arrives as a quoted JSON string
                // Wrapping it in brackets lets JSONArray decode the quoted string, escapes
                // included, before the text is handed to JSONObject.
                String v = new JSONArray("[" + value + "]").getString(0);
                jsonObject = new JSONObject(v);
            } catch (JSONException e) {
                AppLog.logException(e);
            }
            // If either parse step fails, for example on an empty or "null" value, the callback
            // receives null.
            callback.onResult(jsonObject);
        });
    }

    public void notifyKeyboardVisible(boolean visible) {
        StringBuilder sb = new StringBuilder();
        // The typeof guard turns the call into a no-op when the page has not defined the function.
        sb.append("typeof JS_keyboardVisibleNotify === 'function'");
        sb.append(" && JS_keyboardVisibleNotify(");
        sb.append(visible ? 1 : 0);
        sb.append(")");
        execJavascript(sb.toString());
    }

    public void notifySaveResult(int result) {
        // Only result 0 counts as a successful save and updates lastSaveTime; the page is told the
        // result either way.
        if (result == 0) {
            lastSaveTime = System.currentTimeMillis();
            AppLog.logDebug("fileLastSaveTime = " + lastSaveTime + ", " + CommonUtils.formatTime(lastSaveTime));
        }
        StringBuilder sb = new StringBuilder();
        sb.append("JS_saveAppNotify");
        sb.append('(').append(result).append(')');
        execJavascript(sb.toString());
    }

    public void notifySaveToQuit(boolean success) {
        StringBuilder sb = new StringBuilder();
        sb.append("JS_saveToQuit");
        sb.append('(').append(success ? 1 : 0).append(')');
        execJavascript(sb.toString());
    }

    public boolean hasUnsavedChanges() {
        // The comparison is strict, so a modification in the same millisecond as a save counts as
        // saved, and with both times at zero the result is false.
        return lastModifiedTime > lastSaveTime;
    }

    private void evaluateJs(final String jsScript) {
        editorView.evaluateJavascript(jsScript, null);
    }

    public void execJavascript(final String jsScript) {
        // Returns silently when the activity is gone; otherwise the script is posted to the UI
        // thread, so callers may be on any thread and the script runs after this method returns.
        if (UiUtils.isActivityGone(editorView.hostActivity)) {
            return;
        }
        AppLog.logDebug("execJavascript:" + jsScript);
        editorView.hostActivity.runOnUiThread(() -> evaluateJs(jsScript));
    }

}
