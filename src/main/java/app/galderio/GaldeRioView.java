/*
 * A WebView that hosts the document editor page for one session at a time. GaldeRioMgr caches one
 * instance and rebinds it with attachToActivity and detachFromActivity, and loadSession resets
 * state and loads the session URL. Save, export and print requests first pass
 * AccessMgr.checkEligibility, then run through GaldeRioMgr or the registered EditorListener. Their
 * outcome reaches the page through bridge.notifySaveResult, with 0 after success and 1 after
 * failure. A SessionMonitor made for each activity is started on resume or reset and stopped on
 * pause, detach or destroy.
 */
package app.galderio;

import app.sdk.AppLog;

import app.account.DebugCommands;
import app.account.EventReporter;
import app.account.FileTransferManager;

import galderio.FeatureFlags;
import galderio.SessionMonitor;

import app.file.FileInfo;
import app.file.FileTypeResolver;
import app.file.FileUtils;

import app.dialog.KtShareDialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.MutableContextWrapper;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.callback.ActionCallback;
import app.callback.BoolCallback;
import app.callback.ResultCallback;

import app.util.DocumentUtils;
import app.util.FileDownloader;
import app.util.StringUtils;

import app.ui.ActionMenu;
import app.ui.ToastUtil;

import app.resources.ResourceIds;

import com.welbelio.brivivo.editor9x.GaldeRio9xActivity;
import com.welbelio.brivivo.ui.activity.CustomerServiceActivity;

import kotlin.Unit;

import access.AccessMgr;

import config.MimeTypes;
import config.RequestCodes;

import app.analytics.EditorEvents;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.ViewCompat;

import java.io.File;

import org.json.JSONObject;

/**
 * 封装 WebView 的文档编辑器视图.
 * <p>
 * 集成了 JsBridge 协议处理、会话定时器、弹窗对话框管理、
 * 文件保存/重载、键盘事件监听等能力，负责文档编辑的生命周期.
 */
public class GaldeRioView extends WebView implements SessionMonitor.SessionMonitorListener {
    /**
     * The bridge is built before configureSettings and setupKeyboardListener because the insets
     * listener calls bridge.notifyKeyboardVisible. The -1, -1 layout params are MATCH_PARENT for
     * width and height.
     */
    public GaldeRioView(Context context) {
        super(context);
        this.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        this.bridge = new JsBridge(this);
        this.dialogMgr = new EditorDialogManager(this);
        this.resultHandler = new EditorWebHost(this);
        this.configureSettings();
        this.setupKeyboardListener();
    }

    /**
     * Nothing is stored on this view; the callback goes straight to bridge.tryClosePopup.
     */
    public void setSaveNameCallback(BoolCallback<String> callback) {
        this.bridge.tryClosePopup(callback);
    }

    /**
     * 是否处于只读模式
     */
    protected boolean readOnly = false;
    /**
     * 软键盘可见性
     */
    protected boolean keyboardVisible = false;
    /**
     * 是否发起过保存
     */
    protected boolean pendingSave = false;

    /**
     * 待处理的原生回调
     */
    BoolCallback pendingCallback = null;
    String sessionUrl;
    /**
     * Local file path set by loadSession. onFileNameInput rewrites its file name, and saveDocument
     * and verifyDocument read the current value.
     */
    String savePath;
    long fileSize;
    int fileType;
    /**
     * 最近一次保存请求传入的地址
     */
    String targetKey;

    /**
     * JS 桥接处理器.
     */
    JsBridge bridge;
    /**
     * Null after detachFromActivity or destroyEditor. closeEditor, the dialogs and the export
     * paths dereference it, so they need an attached activity.
     */
    GaldeRio9xActivity hostActivity;
    /**
     * Replaced on every setActivity and cleared on detach and destroy, so each null check covers
     * the detached state.
     */
    SessionMonitor shareCountdown;
    ActionMenu popupMenu;
    EditorDialogManager dialogMgr;
    EditorWebHost resultHandler;

    /**
     * Maps the host's export answer onto the page's result codes: true becomes 0 and false becomes
     * 1.
     */
    private void applySaveChoice(Boolean saved) {
        int result = saved ? 0 : 1;
        this.bridge.notifySaveResult(result);
    }

    private void showDocumentDialog(File document) {
        KtShareDialog.showFile(this.hostActivity.getSupportFragmentManager(), document, 0);
        EventReporter.reportCode200Always(RequestCodes.SHARE);
    }



    /**
     * Returns Unit.INSTANCE so it can serve as the action lambda given to
     * AccessMgr.checkEligibility in openFileAfterPermission.
     */
    private Unit showFileDialogOnUi(File file) {
        AppLog.runIfActivityAlive(this.hostActivity, () -> this.showDocumentDialog(file));
        return Unit.INSTANCE;
    }

    /**
     * The Integer is unboxed for each comparison. Values other than 1, 2 and 3 do nothing.
     */
    private void onMenuAction(Integer action) {
        if (action == 2) {
            // Closing detaches the view from its activity, so the host is kept first.
            GaldeRio9xActivity host = this.hostActivity;
            this.closeEditor();
            GaldeRioMgr.EditorListener listener = GaldeRioMgr.instance.getEditorListener();
            if (listener != null) {
                listener.onEditorReady(host);
            }
        }
        else if (action == 1) {
            this.closeEditor();
        }
        else if (action == 3) {
            this.hostActivity.runOnUiThread(() -> this.openCustomerService());
        }
    }

    /**
     * The insets are returned unchanged: only IME visibility is read, and nothing is consumed.
     */
    private WindowInsetsCompat onKeyboardInsets(View view, WindowInsetsCompat insets) {
        this.keyboardVisible = insets.isVisible(WindowInsetsCompat.Type.ime());
        AppLog.logDebug("isKeyboardVisible=" + this.keyboardVisible);
        this.bridge.notifyKeyboardVisible(this.keyboardVisible);
        return insets;
    }

    private void openFileInApp(String filePath) {
        FileInfo fileInfo = FileUtils.parseFileInfo(filePath);
        DocumentUtils.printFile(this.hostActivity, fileInfo);
        EventReporter.reportCode200Always(RequestCodes.PRINT);
    }

    /**
     * The export result object is not inspected; the PDF at filePath is handed to openFileInApp
     * for printing.
     */
    private void onPdfExported(String filePath, Object result) {
        AppLog.runIfActivityAlive(this.hostActivity, () -> this.openFileInApp(filePath));
    }

    /**
     * The PDF goes into the cache directory under the current name. If parseFileInfo yields the
     * name report, filePath is the cache path plus /report.pdf, while fileExt still passes the
     * source extension to exportFile.
     */
    private Unit exportAndOpenPdf(String sessionUrl) {
        FileInfo fileInfo = FileUtils.parseFileInfo(savePath);
        String filePath = FileUtils.getCacheDirPath() + "/" + fileInfo.fileName + ".pdf";
        GaldeRioMgr.instance.exportFile(this.hostActivity, sessionUrl, fileInfo.fileExt, filePath, (e) -> this.onPdfExported(filePath, e));
        return Unit.INSTANCE;
    }

    /**
     * The name from the page is limited through FileUtils.truncateName at 12, and an empty result
     * falls back to the current name. savePath takes the new name before beginEditorFlow, so later
     * saveDocument and verifyDocument calls use it.
     */
    private void onFileNameInput(FileInfo fileInfo, String sessionUrl, String fileName) {
        fileName = FileUtils.truncateName(fileName, 12);
        if (StringUtils.isEmpty(fileName)) {
            fileName = fileInfo.fileName;
        }
        savePath = FileUtils.replaceFileName(savePath, fileName);
        this.beginEditorFlow(sessionUrl, fileName, fileInfo.fileExt);
    }

    private void checkNameAndSave(FileInfo fileInfo, String sessionUrl) {
        bridge.getDocumentHead(name -> this.onFileNameInput(fileInfo, sessionUrl, name));
    }

    private void saveWithData(FileInfo fileInfo, String sessionUrl, JSONObject data) {
        GaldeRioMgr.instance.openWithFileInfo(this.hostActivity, fileInfo, sessionUrl, data);
        EventReporter.reportCode200Always(RequestCodes.SAVE);
    }

    /**
     * For spreadsheets, the sheet information from the page is fetched first and passed to
     * openWithFileInfo as fileInfoData.
     */
    private void saveWithSheets(FileInfo fileInfo, String sessionUrl) {
        bridge.getSheetsInfo(result -> saveWithData(fileInfo, sessionUrl, result));
    }

    /**
     * Only extensions accepted by MimeTypes.isExcelExtension take the sheet path, and that path
     * runs on the main thread. All others are opened with null extra data.
     */
    private Unit saveWithPermission(String sessionUrl) {
        FileInfo fileInfo = FileUtils.parseFileInfo(savePath);
        if (MimeTypes.isExcelExtension(fileInfo.fileExt)) {
            AppLog.runOnMainThread(() -> this.saveWithSheets(fileInfo, sessionUrl));
        } else {
            GaldeRioMgr.instance.openWithFileInfo(this.hostActivity, fileInfo, sessionUrl, null);
        }

        return Unit.INSTANCE;
    }

    private void onPdfExportedToFile(String filePath, Object result) {
        AppLog.runIfActivityAlive(this.hostActivity, () -> this.showFileDialogAt(filePath));
    }

    /**
     * Same PDF path as exportAndOpenPdf, but the finished file is offered in the share dialog with
     * RequestCodes.EXPORT instead of being printed.
     */
    private Unit exportPdfToFile(String sessionUrl) {
        FileInfo fileInfo = FileUtils.parseFileInfo(savePath);
        String filePath = FileUtils.getCacheDirPath() + "/" + fileInfo.fileName + ".pdf";
        GaldeRioMgr.instance.exportFile(this.hostActivity, sessionUrl, fileInfo.fileExt, filePath, (e) -> this.onPdfExportedToFile(filePath, e));
        return Unit.INSTANCE;
    }

    private void showFileDialogAt(String s) {
        File doc = new File(s);
        KtShareDialog.showFile(this.hostActivity.getSupportFragmentManager(), doc, RequestCodes.EXPORT);
    }

    /**
     * Used by loadSession for a new session. Unlike softReset, it also clears navigation history
     * and the bridge timestamps and restarts the countdown.
     */
    private void resetState() {
        this.pendingCallback = null;
        this.stopLoading();
        this.clearHistory();
        this.resultHandler.clearCallback();
        this.bridge.resetTimestamps();
        this.dialogMgr.dismissAllOnUi();
        this.dismissPopup();
        if (shareCountdown != null) {
            this.shareCountdown.start();
        }
    }

    private void softReset() {
        this.pendingCallback = null;
        this.stopLoading();
        this.resultHandler.clearCallback();
        this.dialogMgr.dismissAllOnUi();
        this.dismissPopup();
    }

    /**
     * The request event is reported before the eligibility check, so it is counted whatever the
     * check decides.
     */
    public void requestPdfExport(String sessionUrl) {
        EventReporter.reportWithCode100(RequestCodes.PRINT);
        AccessMgr.checkEligibility(this.hostActivity,EditorConfigHolder.instance.getEditorConfig() , () -> this.exportAndOpenPdf(sessionUrl), null, null);
    }

    /**
     * Called by SessionMonitor through SessionMonitorListener. It only shows a loading dialog and
     * leaves the session open.
     */
    @Override
    public void onTimeout() {
        AppLog.logDebug("onUserLeave");
        this.dialogMgr.showLoadingDialog(1);
    }

    private void openCustomerService() {
        CustomerServiceActivity.start(this.hostActivity);
    }

    /**
     * softReset runs first, so callbacks, dialogs and the popup tied to the current page are
     * cleared before WebView.reload. History is kept.
     */
    public void reloadEditor(int reason) {
        EditorEvents.recordCount(reason);
        this.softReset();
        super.reload();
    }

    @Override
    public void onKeyboardChanged(boolean paused) {
    }

    /**
     * readOnly is taken from the raw url, while sessionUrl, saveSession, addRecentSession and
     * loadUrl use the stripped address. pendingSave restarts at false, so onEditorClosed reports
     * only saves made in this session. resetState runs before loadUrl so the previous session's
     * callbacks and dialogs are cleared first.
     */
    public void loadSession(String url, String displayName, long size, Boolean readOnlyFlag) {
        AppLog.logDebug("GaldeRioView.session_url= " + url);
        AppLog.logDebug("GaldeRioView.save_filepath= " + displayName);
        this.savePath = displayName;
        this.fileSize = size;
        this.fileType = FileTypeResolver.getFileTypeFromUrl(savePath);
        this.sessionUrl = FeatureFlags.stripLastOpenPrefix(url);
        this.readOnly = FeatureFlags.isEditedUrl(url);
        this.pendingSave = false;
        String fileName = FileUtils.getFileDisplayName(this.savePath);
        FeatureFlags.saveSession(sessionUrl, fileName, this.savePath, (int) fileSize);
        FeatureFlags.addRecentSession(sessionUrl, fileName, fileType);
        EditorEvents.startLongTimer();
        this.resetState();
        if (readOnlyFlag) {
            bridge.markModified();
        }

        this.loadUrl(this.sessionUrl);
    }

    /**
     * targetKey and pendingSave are set before either branch, so saveDocument and closeEditor see
     * this request even though the name reply comes later. The page is asked for a name only when
     * hasSavedFile is true, which means no file exists at savePath and the name starts with the
     * default directory name. Otherwise the current name is kept, and the argument is passed on as
     * the session address.
     */
    void saveToPath(String fileName) {
        AppLog.logDebug("savefilepath = " + savePath);
        FileInfo fileInfo = FileUtils.parseFileInfo(savePath);
        if (fileInfo == null) {
            bridge.notifySaveResult(1);
        } else {
            this.targetKey = fileName;
            pendingSave = true;
            if (GaldeRioMgr.instance.hasSavedFile(fileInfo.fileName, savePath)) {
                AppLog.runOnMainThread(() -> this.checkNameAndSave(fileInfo, fileName));
            } else {
                this.beginEditorFlow(fileName, fileInfo.fileName, fileInfo.fileExt);
            }
        }
    }

    /**
     * With no listener, nothing happens beyond the event. In custom export mode, targetKey (set
     * only by saveToPath) and savePath go to FileTransferManager.downloadAndNotify, and sharing
     * runs only from its onResult. Otherwise the file at savePath is shared directly.
     */
    public void saveDocument() {
        EventReporter.reportWithCode100(RequestCodes.SHARE);
        GaldeRioMgr.EditorListener listener = GaldeRioMgr.instance.getEditorListener();
        if (listener == null) {
            return;
        }
        File file = new File(savePath);
        if (listener.useCustomExport()) {
            FileTransferManager.getInstance().downloadAndNotify(hostActivity, targetKey, savePath, ResourceIds.SAVE_RES, 
                new BoolCallback<Object>(){
                    @Override
                    public void onError(Object o) {
                        ToastUtil.showSaveError();
                    }

                    @Override
                    public void onResult(Object o) {
                        openFileAfterPermission(file);
                    }
                });
        }
        else {
            openFileAfterPermission(file);
        }
    }

    /**
     * After the eligibility check, the argument is passed on as the session address to
     * saveWithPermission and then openWithFileInfo.
     */
    public void requestSaveFile(String fileName) {
        EventReporter.reportWithCode100(RequestCodes.SAVE);
        AccessMgr.checkEligibility(this.hostActivity, EditorConfigHolder.instance.getEditorConfig(), () -> this.saveWithPermission(fileName), null, null);
    }

    public void requestExportFile(String sessionUrl) {
        EventReporter.reportWithCode100(RequestCodes.EXPORT);
        AccessMgr.checkEligibility(this.hostActivity, EditorConfigHolder.instance.getEditorConfig(), () -> this.exportPdfToFile(sessionUrl), null, null);
    }

    /**
     * This override replaces WebView history navigation. Back either closes the editor or, when
     * there are unsaved changes, asks first: confirming asks the page to save and quit, and
     * cancelling closes without saving.
     */
    @Override
    public void goBack() {
        boolean hasChanges;
        if (bridge.hasUnsavedChanges()) {
            hasChanges = true;
        } else {
            hasChanges = false;
        }
        if (!hasChanges) {
            this.closeEditor();
        }
        else {

            this.dialogMgr.showSaveDialog(new ActionCallback() {

                @Override
                public void onConfirm() {
                    GaldeRioView.this.bridge.notifySaveToQuit(true);
                }

                @Override
                public void onCancel() {
                    GaldeRioView.this.closeEditor();
                }
            });
        }
    }

    /**
     * Only the countdown is paused and resumed here. attachToActivity calls onResume to start the
     * newly created monitor.
     */
    @Override
    public void onPause() {
        if (shareCountdown != null) {
            this.shareCountdown.stop();
        }
    }

    @Override
    public void onResume() {
        if (shareCountdown != null) {
            this.shareCountdown.start();
        }
    }

    public void setActivity(GaldeRio9xActivity activity) {
        this.hostActivity = activity;
        this.shareCountdown = new SessionMonitor(activity, 180, this);
    }

    void openFileAfterPermission(File file) {
        AccessMgr.checkEligibility(this.hostActivity,  EditorConfigHolder.instance.getEditorConfig(), () -> this.showFileDialogOnUi(file), null, null);
    }

    /**
     * The wrapper's base context is switched to the activity before setActivity, so the view's
     * context resolves against the current activity. onResume then starts the new monitor.
     */
    public void attachToActivity(GaldeRio9xActivity activity) {
        Context ctx = this.getContext();
        if (ctx instanceof MutableContextWrapper) {
            ((MutableContextWrapper) ctx).setBaseContext(activity);
        }

        this.setActivity(activity);
        this.onResume();
    }

    /**
     * host is read before host.closeEditor, so the same activity goes to onEditorClosed together
     * with pendingSave. A missing listener is only logged.
     */
    public void closeEditor() {
        FeatureFlags.clearSession();
        GaldeRio9xActivity host = this.hostActivity;
        host.closeEditor();
        GaldeRioMgr.EditorListener listener = GaldeRioMgr.instance.getEditorListener();
        if (listener == null) {
            AppLog.logError("未实现DocEditorMgr.IEditorListener");
        } else {
            listener.onEditorClosed(host, this.pendingSave);
        }
    }

    public void detachFromActivity() {
        // onPause pauses the timer, which is then stopped and dropped.
        this.onPause();
        if (shareCountdown != null) {
            this.shareCountdown.stop();
            this.shareCountdown = null;
        }

        this.dialogMgr.dismissAllOnUi();
        Context ctx = this.getContext();
        Context host = this.hostActivity;
        // The display context is derived from the host before hostActivity is cleared. It then
        // becomes the wrapper's base, so the cached view no longer uses the activity as its
        // context.
        Context displayContext = getDisplayContext(host == null ? ctx : host);
        this.hostActivity = null;
        if (ctx instanceof MutableContextWrapper) {
            ((MutableContextWrapper) ctx).setBaseContext(displayContext);
        }
    }

    /**
     * After WebView.destroy this instance is not reused; GaldeRioMgr.releaseWebView clears its
     * cache right after calling this.
     */
    public void destroyEditor() {
        if (shareCountdown != null) {
            this.shareCountdown.stop();
        }

        this.pendingCallback = null;
        this.shareCountdown = null;
        this.hostActivity = null;
        this.sessionUrl = null;
        this.resultHandler.clearCallback();
        this.destroy();
    }

    /**
     * Starts from the application context. On API 30 or later an Activity supplies its own
     * display; otherwise display 0, Display.DEFAULT_DISPLAY, comes from DisplayManager. With a
     * display, a display context is created so resources follow that display; without one, the
     * application context itself is returned.
     */
    public static Context getDisplayContext(Context ctx) {
        Context result = ctx.getApplicationContext();
        Display display = null;
        if (ctx instanceof Activity && Build.VERSION.SDK_INT >= 30) {
            display = ((Activity) ctx).getDisplay();
        }

        if (display == null) {
            DisplayManager dm = (DisplayManager) result.getSystemService(Context.DISPLAY_SERVICE);
            if (dm != null) {
                display = dm.getDisplay(0);
            }
        }

        return display != null ? result.createDisplayContext(display) : result;
    }

    /**
     * Any other command value is ignored. The menu case always dismisses an open popup before
     * creating and showing a new one.
     */
    protected void onHostCommand(final int command) {
        if (command == -82) {
            this.dismissPopup();
            ActionMenu menu = new ActionMenu();
            menu.onAction = (action) -> GaldeRioView.this.onMenuAction(action);
            this.popupMenu = menu;
            this.popupMenu.show(this.hostActivity);
        }
        else if (command == -102) {
            this.reloadEditor(3);
        }
    }

    void dismissPopup() {
        if (popupMenu != null) {
            popupMenu.dismiss();
            this.popupMenu = null;
        }
    }

    /**
     * Text zoom is fixed at 100. Debuggable builds use cache mode 2 (LOAD_NO_CACHE) and other
     * builds -1 (LOAD_DEFAULT). setWebContentsDebuggingEnabled is static, so it applies to every
     * WebView in the process.
     */
    void configureSettings() {
        this.setKeepScreenOn(true);
        WebSettings settings = this.getSettings();
        // Mixed-content mode 0 (always allow) lets the https editor page load plain-http
        // resources, such as the global build's fonts (JsBridge.fontsHost).
        settings.setMixedContentMode(0);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setTextZoom(100);
        if (AppLog.isDebuggable()) {
            settings.setCacheMode(2);
            WebView.setWebContentsDebuggingEnabled(true);
        } else {
            settings.setCacheMode(-1);
            WebView.setWebContentsDebuggingEnabled(false);
        }

    }

    void setupKeyboardListener() {
        ViewCompat.setOnApplyWindowInsetsListener(this,
                (view, insets) -> GaldeRioView.this.onKeyboardInsets(view, insets));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        this.resultHandler.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Hands sessionUrl and savePath to FileDownloader.downloadFile. Failure reports 1 and shows a
     * toast after 500 ms; success reports 0 and shows the saved text after 1000 ms.
     */
    private void verifyDocument(String sessionUrl) {
        final int savedTextRes = ResourceIds.SAVE_RES;
        FileDownloader.downloadFile(sessionUrl, this.savePath, new ResultCallback<String>() {
            @Override
            public void onError(Object o) {
                GaldeRioView.this.bridge.notifySaveResult(1);
                AppLog.runOnMainThreadDelayed(500, () -> {
                    ToastUtil.showShortRes(ResourceIds.SAVE_FAILED_RES);
                });
            }

            @Override
            public void onSuccess(String result){
                 GaldeRioView.this.bridge.notifySaveResult(0);
                 AppLog.runOnMainThreadDelayed(1000, () -> {
                    ToastUtil.showShortRes(savedTextRes);
                 });
            }
        });
    }

    /**
     * Without a listener, the page gets failure 1 and no file record is submitted. In custom
     * export mode the host's answer returns through applySaveChoice; otherwise verifyDocument does
     * the download. The record is submitted once either path has started, not after it finishes.
     */
    private void beginEditorFlow(String session, String baseName, String fileExt) {
        GaldeRioMgr.EditorListener listener = GaldeRioMgr.instance.getEditorListener();
        if (listener == null) {
            AppLog.logError("未实现DocEditorMgr.IEditorListener");
            this.bridge.notifySaveResult(1);
            return;
        } else if (listener.useCustomExport()) {
            listener.onExportRequested(this.hostActivity, session, baseName, fileExt, (flag) -> this.applySaveChoice(flag));
        } else {
            this.verifyDocument(session);
        }

        DebugCommands.getInstance().submitFileRecord(this.savePath, session);
    }
}
