/*
 * WebView-based document editor. openDocument loads a URL and records the session. The page
 * reports loading and edits through JsBridge, which sets docLoaded and edited. save either answers
 * at once or stores pendingCallback and asks the page to start a download. The page then calls
 * saveFile, which saves either through the listener (VIP) or through exportFile, and finishSave or
 * failSave completes pendingCallback at most once. setActivity must run before dialogs, file
 * chooser or JS calls use activity.
 */
package app.editor2;

import app.account.DebugCommands;
import app.account.FileTransferManager;
import app.analytics.EditorEvents;
import app.file.FileTypeResolver;
import app.resources.ResourceIds;
import app.sdk.AppLog;
import app.ui2.WebBridge;

import app.callback.BoolCallback;

import galderio.GaldeRioCallback;
import galderio.GaldeRioView;
import galderio.FeatureFlags;
import galderio.SessionMonitor;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.File;

import org.json.JSONObject;

public class EditorWebView extends GaldeRioView implements SessionMonitor.SessionMonitorListener {
    /**
     * Receives lifecycle, event and VIP-save calls. It is set to null in releaseResources.
     */
    GaldeRioCallback listener;
    String filePath;
    int fileSize;
    int docType;
    /**
     * Holds the previewUrl after FeatureFlags.stripLastOpenPrefix, and it is the URL actually
     * loaded.
     */
    String loadedUrl;
    /**
     * Holds openUrl. It is also used as the page title and as the file-record key when saving.
     */
    String appKey;
    WebBridge activity;
    SessionMonitor helper;
    /**
     * True when the preview URL marks the document as edited or the page reports docChanged.
     * finishSave clears it.
     */
    boolean edited;
    boolean docLoaded;
    boolean saving;
    /**
     * The caller waiting on save. It stays null when save answers at once.
     */
    BoolCallback pendingCallback;
    JsBridge jsBridge;
    EditorDialogs dialogs;
    FileChooserHandler fileChooser;

    public EditorWebView(Context ctx) {
        super(ctx);
        this.saving = false;
        this.docLoaded = false;
        this.edited = false;
        this.pendingCallback = null;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        jsBridge = new JsBridge(this);
        dialogs = new EditorDialogs(this);
        fileChooser = new FileChooserHandler(this);
        configureWebView();
    }

    @Override
    public void setVIP(boolean vip) {
    }

    @Override
    public void setListener(GaldeRioCallback listener) {
        this.listener = listener;
    }

    @Override
    public void getInfo(BoolCallback<JSONObject> callback) {
        // Asked as app.galderio.JsBridge.getSheetsInfo asks: the answer is a quoted JSON string.
        evaluateJavascript("javascript:(function(){return JS_getSheetsInfo()})()", value -> {
            JSONObject info = null;
            // The JS result comes back JSON-encoded, so a returned string arrives quoted. Wrapping
            // it in brackets and reading element 0 unquotes it: "\"{\\\"a\\\":1}\"" becomes
            // {"a":1}. On a parse error, info stays null and the callback gets null.
            try {
                info = new JSONObject(new org.json.JSONArray("[" + value + "]").getString(0));
            } catch (org.json.JSONException e) {
                AppLog.logException(e);
            }
            callback.onResult(info);
        });
    }

    @Override
    public void openDocument(String previewUrl, String openUrl, String localPath, int fileSize) {
        AppLog.logDebug(previewUrl);
        this.appKey = openUrl;
        this.filePath = localPath;
        this.fileSize = fileSize;
        docType = FileTypeResolver.getFileTypeFromUrl(openUrl);
        loadedUrl = FeatureFlags.stripLastOpenPrefix(previewUrl);
        this.edited = FeatureFlags.isEditedUrl(previewUrl);
        loadUrl(this.loadedUrl);
        // Reset for each new document, so a back press before onDocLoaded closes the editor
        // without asking to save.
        this.docLoaded = false;
        FeatureFlags.saveSession(this.loadedUrl, this.appKey, this.filePath, this.fileSize);
        FeatureFlags.addRecentSession(this.loadedUrl, this.appKey, this.docType);
        EditorEvents.startLongTimer();
    }

    @Override
    public void setActivity(androidx.appcompat.app.AppCompatActivity act) {
        // Throws ClassCastException unless the activity is a WebBridge.
        activity = (WebBridge) act;
        // The editor shrinks above the keyboard.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The monitor reports back through onTimeout and is stopped in releaseResources.
        helper = new SessionMonitor(activity, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        fileChooser.onFileChooserResult(requestCode, resultCode, data);
    }

    public int getDocType() {
        return docType;
    }

    @Override
    public String getStatusColor() {
        return "#626672";
    }

    @Override
    public void save(BoolCallback callback) {
        // nothing changed and the local copy exists: no download needed
        if (!this.edited && hasLocalFile()) {
            this.pendingCallback = null;
            callback.onResult(null);
            return;
        }
        this.pendingCallback = callback;
        jsBridge.startDownload(0);
    }

    @Override
    public boolean isModified() {
        // Reports the saving flag, which turns true once saveFile has run.
        return this.saving;
    }

    @Override
    public void onKeyboardChanged(boolean isOpen) {

    }

    @Override
    public void onTimeout() {
        AppLog.logDebug("onUserLeave");
        // Mode 1 is recorded as the event level before the reload prompt appears.
        dialogs.showDownloadProgress(1);
    }

    public void closeEditor() {
        AppLog.logDebug("closeEditor");
        EditorWebView self = this;
        // onClose runs before releaseResources, because the release sets listener to null.
        AppLog.runOnMainThread(()->{
            if (listener != null) {
                listener.onClose();
            }
            self.releaseResources();
        });
    }

    @Override
    public void close() {
        handleBack();
    }

    void releaseResources() {
        FeatureFlags.clearSession();
        // helper is null if setActivity never ran.
        if (helper != null) {
            helper.stop();
        }
        helper = null;
        activity = null;
        listener = null;
        loadedUrl = null;
        fileChooser.clearCallback();
        // destroy comes after every field is cleared and the chooser callback is dropped.
        destroy();
    }

    void configureWebView() {
        setKeepScreenOn(true);
        WebSettings settings = getSettings();
        // Debuggable builds allow WebView inspection and bypass the cache.
        if (AppLog.isDebuggable()) {
            WebView.setWebContentsDebuggingEnabled(true);
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(true);
        // Fixed at 100 so the system font scale does not resize the editor page.
        settings.setTextZoom(100);
    }

    boolean hasLocalFile() {
        if (filePath == null) {
            return false;
        }
        return new File(filePath).exists();
    }

    void saveFile(String fileUrl, boolean isQuit) {
        this.saving = true;
        DebugCommands.getInstance().submitFileRecord(appKey, fileUrl);
        AppLog.logDebug("saveFile, isquit=" + isQuit);
        // vip comes from GaldeRioView, because setVIP here does nothing. On this path the listener
        // saves the file, and if no listener is set, the method returns with pendingCallback
        // untouched.
        if (this.vip) {
            if (this.listener != null) {
                this.listener.onJsCall(fileUrl, isQuit, new BoolCallback() {
                    @Override
                    public void onError(Object data) {
                        dialogs.dismissDialog();
                        failSave(data);
                    }

                    @Override
                    public void onResult(Object data) {
                        dialogs.dismissDialog();
                        finishSave(isQuit, fileUrl);
                    }
                });
                return;
            }
            return;
        }
        // Downloads the page's file URL over the local file path and posts the SAVE_RES
        // notification.
        exportFile(fileUrl, filePath, isQuit, ResourceIds.SAVE_RES);
    }

    void reloadPage(int source) {
        reload();
        EditorEvents.recordCount(source);
    }

    public void handleBack() {
        dialogs.dismissDialog();
        // Closes straight away when the document never finished loading or has no changes.
        // Otherwise it asks whether to save first.
        if (!docLoaded || !this.edited) {
            closeEditor();
        } else {
            dialogs.showSaveDialog();
        }
    }

    void exportFile(String url, String destPath, boolean isQuit, int notificationId) {
        FileTransferManager.getInstance().downloadAndNotify(activity, url, destPath, notificationId, new BoolCallback<Object>() {
            @Override
            public void onError(Object data) {
                dialogs.dismissDialog();
                failSave(data);
            }

            @Override
            public void onResult(Object data) {
                dialogs.dismissDialog();
                finishSave(isQuit, url);
            }
        });
    }

    private void finishSave(boolean isQuit, String fileUrl) {
        // edited is cleared first, so a later back press closes without asking again.
        this.edited = false;
        if (this.pendingCallback != null) {
            this.pendingCallback.onResult(fileUrl);
            this.pendingCallback = null;
        }
        if (isQuit) {
            closeEditor();
        }
    }

    private void failSave(Object data) {
        if (this.pendingCallback != null) {
            // The callback is taken and cleared before it runs, so a save started from onError can
            // store a new callback that is not wiped.
            BoolCallback cb = this.pendingCallback;
            this.pendingCallback = null;
            cb.onError(data);
        }
    }
}
