package app.account;

import app.callback.BoolCallback;
import app.callback.ErrorCallback;
import app.callback.ResultCallback;
import app.sdk.AppContext;
import app.sdk.AppLog;
import galderio.FeatureFlags;
import app.file.FileInfo;
import app.file.FileTypeResolver;
import app.http.EncodingUtils;
import app.promo.UiUtils;
import app.resources.ResourceIds;
import app.util.DocumentUtils;
import app.util.StringUtils;

import config.AppConfig;
import config.MimeTypes;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Editor URLs are kept in static fields, so all instances and callers share the most recent
 * values.
 */
@Deprecated
public class OfficeEditorMgr {
    /** 后台返回的 WPS 下载地址 */
    public static String downloadUrl;

    private static OfficeEditorMgr instance;

    private static boolean debugFlag = false; // 是否强制开启debug模式

    static String currentUrl;
    static String cachedUrl;
    /**
     * When this holds an http URL, it replaces the server-given editor URL in openRemoteFile.
     */
    public static String overrideUrl;

    /**
     * 通过 WPS 编辑器接口获取打开地址
     */
    private void fetchWpsUrl(final String fileUrl, String actionType, final BoolCallback<String> callback) {
        ApiService.getInstance().openWpsEditor(fileUrl, actionType, new ResultCallback<JSONObject>() {

            @Override
            public void onSuccess(JSONObject obj) {
                if (obj == null) {
                    callback.onError(null);
                } else {
                    // This stores the download address in the shared static field as a side effect
                    // of every successful fetch.
                    downloadUrl = obj.optString("download");
                    String url = obj.optString("url");
                    // This assumes the returned url already has a query string, since it appends
                    // with & rather than ?.
                    url += "&downloadurl=" + EncodingUtils.urlEncode(downloadUrl)
                            + "&originfileurl=" + EncodingUtils.urlEncode(fileUrl);
                    callback.onResult(url);
                }
            }

            @Override
            public void onError(Object error) {
                callback.onError(error);
            }
        });
    }

    public static OfficeEditorMgr getInstance() {
        if (instance == null) {
            instance = new OfficeEditorMgr();
            // Only the lookup result is discarded here; the flag itself is read again later in
            // isDebug.
            AppLog.isDebuggable();
        }
        return instance;
    }

    void openRemoteFile(String fileUrl, long fileSize, String action, boolean editEnable, boolean tryFix, BoolCallback<String> callback) {
        int fileType = FileTypeResolver.getFileTypeFromUrl(fileUrl);
        // Type 7 files take the local viewer path when the flag is on, skipping the server editor
        // lookup.
        if (FeatureFlags.isLocalPdfEnabled() && fileType == 7) {
            // Every PDF is cached under the same fixed name, so opening a new one replaces the
            // previous cached copy.
            FileCacheManager.getInstance().downloadToCache(fileUrl, "app_local_file_pdf.pdf",
                    new ResultCallback<String>() {
                        @Override
                        public void onError(Object o) {
                            callback.onError(o);
                        }

                        @Override
                        public void onSuccess(String str) {
                            String uls = "http://pdfviewer.example/assets/pdf_editor/web/viewer.html?file=app_local_file_pdf.pdf";
                            callback.onResult(uls);
                        }
                    });
            return;
        }
        final String originUrl = fileUrl;
        ApiService.getInstance().getInAppTryFix(fileUrl, fileSize, new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject obj) {
                // currentUrl must be set before openEditor runs, because buildPreviewUrl and
                // getHostForUrl read it.
                currentUrl = obj.optString("url");
                if (StringUtils.isHttpUrl(overrideUrl)) {
                    currentUrl = overrideUrl;
                }
                OfficeEditorMgr.this.openEditor(originUrl, action, editEnable, tryFix, callback);
            }

            @Override
            public void onError(Object obj) {
                callback.onError(obj);
            }

        });
    }

    /**
     * clear the cached editor urls
     */
    public void clear() {
        AppLog.logDebug("OfficeEditorMgr clear");
        currentUrl = null;
        cachedUrl = null;
    }

    /**
     * 打开文件
     * 
     * @param originFileUrl
     *            原文件下载地址
     */
    void openEditor(final String originFileUrl, final String action, final boolean editEnable, final boolean tryFix, final BoolCallback<String> callback) {
        // This depends on currentUrl having been filled by openRemoteFile; after clear() it is
        // null.
        ApiService.getInstance().buildPreviewUrl(currentUrl, originFileUrl, getUserOrDeviceId(), action, tryFix, new ResultCallback<JSONObject>() {

            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (jsonObject == null) {
                    callback.onError(null);
                    return;
                }
                // Any non-empty "error" field counts as failure, even when other fields are
                // present.
                if (!StringUtils.isEmpty(jsonObject.optString("error"))) {
                    callback.onError(ResourceIds.ERROR_OPEN_FAILED);
                } else {
                    String edUrl = "http://{host}/assets/oo63_editor_{ver}/editor_inapp.html";
                    edUrl = edUrl.replace("{host}", OfficeEditorMgr.getInstance().getHostForUrl(OfficeEditorMgr.currentUrl));
                    edUrl = edUrl.replace("{ver}", AppConfig.appId);
                    Iterator<String> it = jsonObject.keys();
                    // The action is appended without encoding. Every key in the response is then
                    // appended with its value URL-encoded, which leaves a trailing "&".
                    StringBuilder kvs = new StringBuilder("?env=android&action=" + action + "&");
                    int fileType = FileTypeResolver.getFileTypeFromUrl(originFileUrl);
                    // Type 7 files are always marked editable, regardless of editEnable.
                    if (editEnable || fileType == 7) {
                        kvs.append("iseditable=1&");
                    }
                    if (AppConfig.lastErrorCode == 1) {
                        kvs.append("editormode=1&");
                    }
                    while (it.hasNext()) {
                        String key = it.next();
                        String val = jsonObject.optString(key, "");
                        kvs.append(key);
                        kvs.append("=");
                        kvs.append(EncodingUtils.urlEncode(val));
                        kvs.append("&");
                    }
                    edUrl += kvs;

                    callback.onResult(edUrl);
                }
            }

            @Override
            public void onError(Object obj) {
                callback.onError(obj);
            }
        });

    }

    /**
     * Signed-in users are identified by their numeric id, and everyone else by the device UUID.
     */
    String getUserOrDeviceId() {
        if (AccountManager.getInstance().isLoggedIn()) {
            return AppContext.getUid();
        }
        return AppContext.getUuid();
    }

    public void openLocalFile(FileInfo fileInfo, String action, final BoolCallback<String> callback) {
        // Local PDFs are copied into the shared cache file and opened in the viewer, unless strict
        // mode is on.
        if (!AppConfig.strictMode && FeatureFlags.isLocalPdfEnabled() && MimeTypes.isPdfExtension(fileInfo.fileExt)) {
            boolean success = FileCacheManager.getInstance().copyUriToCache(fileInfo.uri, "app_local_file_pdf.pdf");
            if (success) {
                String url = "http://pdfviewer.example/assets/pdf_editor/web/viewer.html?file=app_local_file_pdf.pdf";
                callback.onResult(url);
            } else {
                callback.onError(null);
            }
            return;
        }
        final DocumentUtils.SizeCheckResult checkResult = DocumentUtils.checkSizeLimit(fileInfo);
        boolean editEnable = true;
        // Large files are rejected only when they are also unsupported. Large supported files
        // continue with tryFix set.
        if (checkResult.largeFile && !checkResult.supported) {
            callback.onError(ResourceIds.ERROR_OPEN_FAILED);
            return;
        }
        FileCacheManager.getInstance().uploadFileInfo(fileInfo, new ErrorCallback() {
            @Override
            public void onSuccess(String str) {
                openFileWithOptions(str, fileInfo.fileSize, action, editEnable, checkResult.largeFile, callback);
            }

            @Override
            public void onError(Object obj) {
                callback.onError(obj);
            }
        });
    }

    public void openFile(String fileUrl, long fileSize, String action, final BoolCallback<String> callback) {
        openFileWithOptions(fileUrl, fileSize, action, true, false, callback);
    }

    public void openFileWithOptions(String fileUrl, long fileSize, String action, boolean enable, boolean largeTryFix, BoolCallback<String> callback) {
        final boolean editEnable = enable;
        // Strict mode always goes through the WPS path, which ignores the file size, the edit flag
        // and tryFix.
        if (AppConfig.strictMode) {
            fetchWpsUrl(fileUrl, action, callback);
        } else {
            openRemoteFile(fileUrl, fileSize, action, editEnable, largeTryFix, callback);
        }
    }

    /**
     * Debug behaviour needs both debug mode and the forced debugFlag to be set.
     */
    public boolean isDebug() {
        if (!AppLog.isDebuggable()) {
            return false;
        }
        return debugFlag;
    }

    /**
     * Priority order is the debug host first, then the PDF viewer's own host, then the configured
     * server host, and finally the host parsed from the url.
     */
    public String getHostForUrl(String url) {
        if (isDebug()) {
            return "www.editor.example";
        } else if (url.startsWith("http://pdfviewer.example/assets/pdf_editor/web/viewer.html")) {
            return StringUtils.getUrlHost(url);
        } else {
            String serverUrl = AppConfig.serverHost;
            if (serverUrl != null) {
                return serverUrl;
            } else {
                return StringUtils.getUrlHost(url);
            }
        }
    }

    /**
     * Types 0, 1 and 2 map to docx, xlsx and pptx templates, with separate regional and overseas
     * sources. Any other type returns null.
     */
    public String getNewDocTemplateUrl(int fileType) {
        boolean overseas = AppLog.isGlobalBuild();
        if (fileType == 0) {
            if (!overseas) {
                return "http://docs-cn.example/docs/3/new.docx";
            } else {
                return "http://docs-global.example/appres/en/new.docx";
            }
        } else if (fileType == 1) {
            if (!overseas) {
                return "http://docs-cn.example/docs/3/new.xlsx";
            } else {
                return "http://docs-global.example/appres/en/new.xlsx";
            }
        } else if (fileType == 2) {
            if (!overseas) {
                return "http://docs-cn.example/docs/3/new.pptx";
            } else {
                return "http://docs-global.example/appres/en/new.pptx";
            }
        }
        return null;
    }

    /**
     * Unknown types fall back to the default name instead of null.
     */
    public String getNewDocName(int fileType) {
        if (fileType == 0) {
            return UiUtils.getStringSafe(ResourceIds.NEW_DOC_WORD);
        } else if (fileType == 1) {
            return UiUtils.getStringSafe(ResourceIds.NEW_DOC_EXCEL);
        } else if (fileType == 2) {
            return UiUtils.getStringSafe(ResourceIds.NEW_DOC_PPT);
        }
        return UiUtils.getStringSafe(ResourceIds.NEW_DOC_DEFAULT);
    }

    public void getShareLink(String pageUrl, String title, final ResultCallback<String> callback) {
        ApiService.getInstance().wxShortLink(pageUrl, title, new ResultCallback<JSONObject>() {

            @Override
            public void onSuccess(JSONObject result) {
                try {
                    // getString throws when "link" is missing, and that case is reported as a
                    // parse error.
                    String shortUrl = result.getString("link");
                    callback.onSuccess(shortUrl);
                } catch (JSONException e) {
                    callback.onError(ResourceIds.ERROR_PARSE);
                }
            }

            @Override
            public void onError(Object obj) {
                callback.onError(obj);
            }
        });
    }
}
