package app.galderio;

import kotlin.text.StringsKt;

import app.sdk.AppLog;

import app.pdf.PdfConverter;

import app.account.DocRepository;
import app.account.FileCacheManager;

import app.ui.LoadingDialog;

import app.file.FileInfo;
import app.file.FileUtils;

import app.promo.UiUtils;

import app.resources.ResourceIds;

import app.ui.ToastUtil;

import app.util.DocumentUtils;

import app.callback.BoolCallback;

import kotlin.jvm.internal.Intrinsics;

import androidx.fragment.app.FragmentActivity;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.welbelio.brivivo.editor9x.GaldeRio9xActivity;

import android.app.Activity;
import android.content.Intent;
import android.content.MutableContextWrapper;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.ViewParent;

import org.json.JSONObject;

/**
 * 文档编辑器管理类.
 * <p>
 * 通过 {@code GaldeRioMgr.instance} 单例访问. 提供文件上传、
 * URL 解析、编辑器打开、文件导出等能力,并注册进程 STOP
 * 生命周期监听.
 */
public final class GaldeRioMgr {
    /**
     * Eagerly created singleton; all editor state below is static, so it is shared process-wide
     * regardless of which reference is used.
     */
    public static final GaldeRioMgr instance = new GaldeRioMgr();

    private static GaldeRioMgr.EditorListener editorListener;
    /**
     * One WebView is kept across editor sessions; it is valid only while cachedDisplayKey matches
     * the current screen signature.
     */
    private static GaldeRioView cachedWebView;
    /**
     * Screen signature the cached WebView was built for, e.g. "1080x2340@440|sw392"; cleared
     * together with cachedWebView.
     */
    private static String cachedDisplayKey;
    private static boolean observerRegistered;
    private static String cachedUrl;

    private GaldeRioMgr() {
    }

    /**
     * 编辑器回调接口.
     */
    public interface EditorListener {
        /**
         * 编辑器菜单选择对应操作并关闭编辑器后触发.
         * @param activity 当前 Activity 实例
         */
        void onEditorReady(Activity activity);

        void onEditorError(Activity activity);

        /**
         * 由宿主导出文件.
         * <p>
         * 导出完成后应通过回调传入 {@code true} 表示成功, 否则传
         * {@code false} 表示失败.
         *
         * @param activity 当前 Activity 实例
         * @param sessionUrl 会话 URL
         * @param fileName 文件名(不含扩展名)
         * @param fileExt 文件扩展名
         * @param callback 回调函数,导出完成后回调通知结果
         */
        void onExportRequested(Activity activity, String sessionUrl, String fileName, String fileExt, BoolCallback<Boolean> callback);

        /**
         * 编辑器关闭后触发.
         * @param activity 当前 Activity 实例
         * @param saved 是否发起过保存
         */
        void onEditorClosed(Activity activity, boolean saved);

        /**
         * 是否由宿主处理导出和分享文件.
         *
         * @return {@code true} 时由宿主导出, 否则使用内置下载保存
         */
        boolean useCustomExport();
    }

    /**
     * 注册进程 STOP 监听.
     */
    private void registerStopObserver() {
        // Guards against adding a second StopObserver; the flag is never reset, so registration
        // happens at most once per process.
        if (observerRegistered) {
            return;
        }

        observerRegistered = true;
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new StopObserver());
    }

    /**
     * Detaches the cached view from any parent before destroying it, then clears both cache fields
     * so the next obtainWebView builds a fresh view.
     */
    public void releaseWebView() {
        GaldeRioView view = cachedWebView;
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }

            view.destroyEditor();
        }

        cachedWebView = null;
        cachedDisplayKey = null;
    }

    /**
     * 打开文档(WebView 版本).
     *
     * @param activity 宿主 Activity
     * @param fileInfo 本地文件信息
     * @param fileUrl 文件 URL,为空时提示错误
     * @param fileInfoData 附加文件信息(可选)
     */
    public void openWithFileInfo(Activity activity, FileInfo fileInfo, String fileUrl, JSONObject fileInfoData) {
        Intrinsics.checkNotNullParameter(fileInfo, "fileInfo");
        if (activity == null) {
            return;
        }

        // Set before the null-URL check so GaldeRioHelper sees this activity even when the call
        // ends early with a toast.
        PdfConverter.activity = activity;
        if (fileUrl == null) {
            ToastUtil.showLoginError();
            return;
        }

        PdfConverter.exportExcelWithUrl(fileUrl, fileInfo, fileInfoData, new DocOpenCallback(activity));
    }

    /**
     * 导出文件(WebView 版本).
     * <p>
     * 校验 activity 与 URL 后,交给 GaldeRioHelper 导出.
     *
     * @param activity 宿主 Activity
     * @param sessionUrl 文件 URL
     * @param fileExtension 文件类型
     * @param outputPath 输出路径
     * @param callback 导出结果回调
     */
    public void exportFile(Activity activity, String sessionUrl, String fileExtension, String outputPath, BoolCallback<Object> callback) {
        Intrinsics.checkNotNullParameter(fileExtension, "fileExt");
        Intrinsics.checkNotNullParameter(callback, "listener");
        if (activity == null) {
            return;
        }

        // A null session URL is reported like a login failure; the callback is not invoked in that
        // case.
        if (sessionUrl == null) {
            ToastUtil.showLoginError();
            return;
        }

        // Unlike openWithFileInfo, the current activity is only recorded once the URL check has
        // passed.
        PdfConverter.activity = activity;
        PdfConverter.convertUrlToPdf(sessionUrl, fileExtension, outputPath, new ForwardingListener(callback));
    }

    /**
     * 准备文件在编辑器中打开前的预处理步骤.
     * <p>
     * 处理流程: 大小限制检查 → 上传.
     *
     * @param fileInfo 本地文件信息
     * @param action 操作事件
     * @param callback 结果回调(成功回调 URL,失败回调提示语)
     */
    public void prepareFile(FileInfo fileInfo, String action, BoolCallback<String> callback) {
        Intrinsics.checkNotNullParameter(fileInfo, "finfo");
        Intrinsics.checkNotNullParameter(callback, "listener");
        DocumentUtils.SizeCheckResult sizeResult = DocumentUtils.checkSizeLimit(fileInfo);
        // Upload goes ahead for small files, or for large files the size check marks as supported;
        // only unsupported large files fail immediately.
        if (!sizeResult.largeFile || sizeResult.supported) {
            FileCacheManager.getInstance().uploadFileInfo(fileInfo, new UploadCallback(fileInfo, action, sizeResult, callback));
        } else {
            callback.onError(ResourceIds.ERROR_TEXT);
        }
    }

    /**
     * Static forwarder so callbacks in the package can reach the private loadEditorUrl.
     */
    public static void requestEditUrl(GaldeRioMgr mgr, String editorUrl, String fileUrl, String action, boolean largeFile, boolean flag, BoolCallback<String> callback) {
        mgr.loadEditorUrl(editorUrl, fileUrl, action, largeFile, flag, callback);
    }

    /**
     * The flag argument is accepted but not passed on to fetchEditorParams.
     */
    private void loadEditorUrl(String editorUrl, String fileUrl, String action, boolean largeFile, boolean flag, BoolCallback<String> callback) {
        DocRepository.getInstance().fetchEditorParams(editorUrl, fileUrl, action, largeFile, new EditorUrlCallback(callback, action));
    }

    /**
     * 请求编辑信息并解析出编辑器 URL.
     *
     * @param fileUrl 文件 URL
     * @param fileSize 文件大小
     * @param action 操作类型
     * @param largeFile 是否大文件
     * @param callback 结果回调(成功回调编辑器 URL,失败回调错误)
     */
    public void fetchEditInfo(String fileUrl, long fileSize, String action, boolean largeFile, boolean flag, BoolCallback<String> callback) {
        Intrinsics.checkNotNullParameter(callback, "listener");
        DocRepository.getInstance().requestEditInfo(fileUrl, fileSize, new UrlResolveCallback(fileUrl, action, largeFile, flag, callback));
    }

    public String getServerHost() {
        return this.isDebugEnv() ? "dev.editor-host.example" : "app.editor-host.example";
    }

    public String getDefaultDirectory() {
        String dirName = UiUtils.getStringSafe(ResourceIds.DEFAULT_DIR_NAME);
        Intrinsics.checkNotNullExpressionValue(dirName, "getString(...)");
        return dirName;
    }

    /**
     * Always returns false; the AppLog.isDebuggable() result is discarded, so getServerHost always
     * picks the non-dev host.
     */
    public boolean isDebugEnv() {
        AppLog.isDebuggable();
        return false;
    }

    public boolean hasSavedFile(String fileName, String savePath) {
        Intrinsics.checkNotNullParameter(fileName, "filename");
        Intrinsics.checkNotNullParameter(savePath, "savefilepath");
        // Returns false whenever a file already exists at savePath; otherwise the result depends
        // on startsWith comparing fileName with the default directory name.
        return FileUtils.fileExists(savePath) ? false : StringsKt.startsWith(fileName, this.getDefaultDirectory(), false);
    }

    /**
     * 获取或创建 GaldeRioView.
     * <p>
     * 屏幕参数变化时重建 WebView,否则复用缓存的实例并绑定到当前 Activity.
     *
     * @param activity 当前 GaldeRio9xActivity
     * @return 可直接使用的 GaldeRioView 实例
     */
    public GaldeRioView obtainWebView(GaldeRio9xActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        String displayKey = this.screenSignature(activity);
        // The WebView's layout depends on display metrics, so a rotation, resize or density change
        // forces a rebuild rather than reuse.
        if (cachedWebView != null && !Intrinsics.areEqual(cachedDisplayKey, displayKey)) {
            AppLog.logDebug("GaldeRioMgr: display changed (" + cachedDisplayKey + " -> " + displayKey + "), recreate WebView");
            this.releaseWebView();
        }

        GaldeRioView view = cachedWebView;
        if (view == null) {
            // Wrapped in a MutableContextWrapper so the base context can be swapped to each new
            // activity and back to a display context without recreating the WebView.
            view = new GaldeRioView(new MutableContextWrapper(GaldeRioView.getDisplayContext(activity)));
            cachedWebView = view;
            cachedDisplayKey = displayKey;
        }

        // A reused view may still be attached to a previous activity's layout; it must be removed
        // before a new parent can add it.
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }

        view.attachToActivity(activity);
        return view;
    }

    public void openFile(Activity activity, FileInfo fileInfo, String fileSavePath, boolean forceSave) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(fileInfo, "fileInfo");
        Intrinsics.checkNotNullParameter(fileSavePath, "fileSavePath");
        AppLog.logDebug("GaldeRioMgr.openFile : " + fileInfo.getFullName());
        // Loading dialog shown for up to 15 s; OpenFileCallback dismisses it on either outcome.
        LoadingDialog.showWithTimeout((FragmentActivity) activity, 15000);
        this.prepareFile(fileInfo, "edit", new OpenFileCallback(activity, fileInfo, fileSavePath, forceSave));
    }

    public void startEditorActivity(Activity activity, String sessionUrl, long fileSize, String fileSavePath, boolean forceSave) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(fileSavePath, "filesavepath");
        AppLog.logDebug("GaldeRioMgr.openSession : " + sessionUrl);
        Intent intent = new Intent(activity, GaldeRio9xActivity.class);
        intent.putExtra("session_url", sessionUrl);
        intent.putExtra("file_save_path", fileSavePath);
        intent.putExtra("file_size", fileSize);
        intent.putExtra("forceSave", forceSave);
        activity.startActivity(intent);
    }

    public void openUrl(Activity activity, String url, String fileSavePath, boolean forceSave) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(fileSavePath, "fileSavePath");
        AppLog.logDebug("GaldeRioMgr.openUrl : " + url);
        LoadingDialog.showWithTimeout((FragmentActivity) activity, 10000);
        // Remote URLs skip upload, so size is passed as 0 and the file is not treated as large.
        this.fetchEditInfo(url, 0L, "edit", false, true, new OpenUrlCallback(activity, 0L, fileSavePath, forceSave));
    }

    public void setEditorListener(GaldeRioMgr.EditorListener listener) {
        editorListener = listener;
    }

    public String getCachedUrl() {
        return cachedUrl;
    }

    public GaldeRioMgr.EditorListener getEditorListener() {
        return editorListener;
    }

    public void ensureLifecycleObserver() {
        this.registerStopObserver();
    }

    /**
     * Signature format: width x height @ dpi | sw smallest-width-dp, e.g. "1080x2340@440|sw392".
     */
    private String screenSignature(Activity activity) {
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        android.content.res.Configuration configuration = activity.getResources().getConfiguration();
        return String.valueOf(displayMetrics.widthPixels)
                + "x" + displayMetrics.heightPixels
                + "@" + displayMetrics.densityDpi
                + "|sw" + configuration.smallestScreenWidthDp;
    }
}
