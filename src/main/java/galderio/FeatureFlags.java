/*
 * Static helpers for the document editor screens. The WebView checks use the Android SDK level and
 * the major version of the installed WebView package to decide whether the web editor can run, and
 * one of them caches its answer for the life of the process. The session helpers keep the last
 * opened document in LocalStorage, where only the session key expires, and keep a JSON list of
 * recent editor sessions capped at 100 entries. The remaining helpers turn file names, file types,
 * picked URIs and URLs into what the editor needs.
 */
package galderio;

import app.file.CompressOptions;
import app.file.FileInfo;
import app.file.FileUtils;
import app.file.ImageCompressor;
import app.sdk.AppContext;
import app.sdk.AppLog;
import app.sdk.LocalStorage;
import app.util.StringUtils;
import app.webview.EditorView;
import app.editor2.EditorWebView;

import config.AppConfig;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeatureFlags {
    /**
     * Result of checkWebViewVersion, filled by the first isWebViewUsable call that gets past its
     * file checks; null means not checked yet.
     */
    private static Boolean cachedWebViewSupport;
    public static boolean isWpsEnabled() {
        if (!isWebViewSupported()) return false;

        return AppConfig.logEnabled;
    }

    public static boolean isWebViewSupported() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false; // 低于 Android 8.0
        }

        // getCurrentWebViewPackage is available from Android 8.0, which the SDK check above
        // guarantees. A null package leaves no WebView provider to check.
        PackageInfo info = WebView.getCurrentWebViewPackage();
        if (info == null) return false;

        AppLog.logDebug("webViewVersion = " + info.packageName + "." + info.versionName);
        // Only the first dot-separated part of versionName is compared. Example: 103.0.5060.129
        // gives 103, which passes for a package not matched below, while 102 is rejected.
        String[] versionNumbers = info.versionName.split("\\.");
        try {
            int majorVersion = Integer.parseInt(versionNumbers[0]);
            if (info.packageName.equals("com.huawei.webview")) {
                return majorVersion > 12;
            }

            if (info.packageName.equals("com.hihonor.webview")) {
                return majorVersion >= 1;
            }

            return majorVersion >= 103;
        } catch (Exception e) {
            AppLog.logException(e);
        }
        // Reached only when reading the version throws, for example on a non-numeric first part.
        // The failure is logged and support is assumed.
        return true;
    }

    public static boolean isWebViewUsable(FileInfo fileInfo) {
        if (fileInfo == null) return false;
        // A file with a known extension gets false here without touching the cache.
        if (fileInfo.hasKnownExt()) return false;
        if (cachedWebViewSupport != null) return cachedWebViewSupport;
        cachedWebViewSupport = checkWebViewVersion();
        return cachedWebViewSupport;
    }

    private static boolean checkWebViewVersion() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false; // 低于 Android 8.0
        }

        PackageInfo info = WebView.getCurrentWebViewPackage();
        if (info == null) return false;

        AppLog.logDebug("webViewVersion = " + info.packageName + "." + info.versionName);
        String[] versionNumbers = info.versionName.split("\\.");
        try {
            int majorVersion = Integer.parseInt(versionNumbers[0]);
            if (info.packageName.equals("com.huawei.webview")) {
                return majorVersion > 12;
            }

            if (info.packageName.equals("com.hihonor.webview")) {
                return majorVersion >= 1;
            }

            return majorVersion >= 103;
        } catch (Exception e) {
            AppLog.logException(e);
        }
        return true;
    }

    public static GaldeRioView createGaldeRioView(String url){
        AppLog.logDebug("getGaldeRioView="+url);
        boolean useWps = url!=null?(url.indexOf("/weboffice_client/")>0):AppConfig.strictMode;
        GaldeRioView view;
        if (useWps) {
            AppLog.logDebug("use GaldeRioWpsView");
            view = new EditorWebView(AppContext.context);
        } else {
            AppLog.logDebug("use GaldeRioInAppView");
            view = new EditorView(AppContext.context);
        }
        return view;
    }

    public static String toEditableName(String fileName) {
        // Matching is case-sensitive. Examples: a.txt becomes a.txt.docx, b.doc becomes b.docx,
        // and c.pdf is returned unchanged.
        if (fileName.endsWith(".txt")) {
            return fileName+".docx";
        }
        if (fileName.endsWith(".doc") ||
                fileName.endsWith(".xls") ||
                fileName.endsWith(".ppt")
        ){
            return fileName+"x";
        }
        return fileName;
    }

    public static String getSessionKey(String fileName){
        return "last_open:"+fileName;
    }

    public static boolean isLastOpenKey(String fileName){
        return fileName.startsWith("last_open:");
    }

    /**
     * Example: last_open:report.docx gives report.docx, and a name without the prefix comes back
     * as is.
     */
    public static String stripLastOpenPrefix(String fileName){
        if (!isLastOpenKey(fileName)) return fileName;
        return fileName.substring("last_open:".length());
    }

    public static void saveSession(String sessionKey,
                                   String fileName,
                                   String filePath,
                                   int fileSize) {
        // The writes are handed to AppLog.runOnMainThread instead of being done on the caller's
        // thread. Only the session key expires, after AppConfig.secondsPerDay; the name, path and
        // size stay until overwritten.
        AppLog.runOnMainThread(() -> {
            LocalStorage.putStringWithExpire("GaldeRioView_SESSION", sessionKey, AppConfig.secondsPerDay);
            LocalStorage.putString("GaldeRioView_FILENAME_SESSION", fileName);
            LocalStorage.putString("GaldeRioView_SAVEPATH_SESSION", filePath);
            LocalStorage.putString("GaldeRioView_FILESIZE_SESSION", ""+fileSize);
        });
    }

    /**
     * Returns null once the session key has expired or been cleared, or when no file name is
     * stored. Otherwise the array holds the key, name, save path and size as text. The key gets
     * the last_open prefix, so isLastOpenKey and isEditedUrl recognise it.
     */
    public static String[] getLastSession() {
        String session = LocalStorage.getStringIfValid("GaldeRioView_SESSION");
        if (StringUtils.isEmpty(session)) return null;

        String fileName = LocalStorage.getStringIfValid("GaldeRioView_FILENAME_SESSION");
        if (StringUtils.isEmpty(fileName)) return null;

        String savePath = LocalStorage.getStringIfValid("GaldeRioView_SAVEPATH_SESSION");
        String fileSize = LocalStorage.getStringIfValid("GaldeRioView_FILESIZE_SESSION");
        AppLog.logDebug("getLastSession:"+session);
        return new String[] {getSessionKey(session), fileName, savePath, fileSize};
    }

    public static long getLastFileSize() {
        String fileSize = LocalStorage.getStringIfValid("GaldeRioView_FILESIZE_SESSION");
        if (StringUtils.isEmpty(fileSize)) return 0;

        try {
            // saveSession stores the size as text. A value that does not parse as an int is logged
            // and read as 0.
            return Integer.parseInt(fileSize);
        } catch (Exception e) {
            AppLog.logException(e);
        }
        return 0;
    }

    public static void clearSession(){
        AppLog.logDebug("clearSession");
        // Only the session key is removed, which is enough to make getLastSession return null; the
        // name, path and size entries stay.
        LocalStorage.remove("GaldeRioView_SESSION");
    }

    public static void addRecentSession(String sessionId, String fileName, int docType) {
        if (sessionId.contains("http://editor.example/assets/pdf_editor/web/viewer.html")){
            return;
        }

        JSONObject obj = new JSONObject();
        try {
            obj.put("editorurl", sessionId);
            obj.put("filename", fileName);
            obj.put("doctype", docType);
            long now = System.currentTimeMillis()/1000;
            obj.put("ctime", now);
        } catch (JSONException e) {
            AppLog.logException(e);
            return;
        }
        JSONArray array = getLatestSessions();
        // Drops earlier entries with the same editor URL, walking backward so removals do not
        // shift the indices still to visit.
        for (int i = array.length()-1;i>=0;i--) {
            JSONObject item = array.optJSONObject(i);
            if (item == null) continue;
            if (sessionId.equals(item.optString("editorurl"))) {
                array.remove(i);
            }
        }
        // New entries are appended at the end, so index 0 is the oldest. Dropping it when 100 are
        // present keeps the list at 100 after the append.
        if (array.length() >= 100) {
            array.remove(0);
        }
        array.put(obj);

        String json = array.toString();
        AppLog.logDebug(json);
        LocalStorage.putString("GaldeRioView_LATEST_SESSIONS", json);
    }

    public static List<JSONObject> getRecentSessions() {
        JSONArray array = getLatestSessions();
        List<JSONObject> result = new ArrayList<>();
        // Walks from the end so the newest entries come first, and skips those older than
        // AppConfig.secondsPerDay. An entry without ctime reads as 0 and is skipped; an element
        // that is not an object is logged and left out.
        for (int i = array.length()-1;i>=0;i--) {
            try {
                JSONObject obj = array.getJSONObject(i);
                long ctime = obj.optLong("ctime");
                long now = System.currentTimeMillis()/1000;
                if ((now - ctime) > AppConfig.secondsPerDay) continue;
                result.add(obj);
            } catch (JSONException e) {
                AppLog.logException(e);
            }
        }
        return result;
    }

    private static JSONArray getLatestSessions() {
        String json = LocalStorage.getStringIfValid("GaldeRioView_LATEST_SESSIONS");
        // A missing or unparsable stored value yields an empty array, so callers never get null.
        if (StringUtils.isEmpty(json)) return new JSONArray();
        try {
            return new JSONArray(json);
        } catch (JSONException e) {
            AppLog.logException(e);
        }
        return new JSONArray();
    }

    public static String getTypeColor(int fileType) {
        if (fileType == 1) {
            return "#40865C";
        }
        if (fileType == 2) {
            return "#AA5252";
        }
        // Type 7 gets its own color only while isWpsEnabled is true; otherwise it falls through to
        // the default, like every unlisted type.
        if (fileType == 7 && isWpsEnabled()) {
            return "#FF6040";
        }
        return "#446995";
    }

    public static Uri[] convertUris(List<Uri> paths, CompressOptions options, Context context) {
        List<Uri> result = new ArrayList<>();
        for (int i = 0;i<paths.size();i++) {
            Uri uri = paths.get(i);
            // Non-image URIs are left out. Each image is replaced by the URI that
            // compressImageWithOptions returns, and input order is kept.
            if (!ImageCompressor.isImage(uri, context)) continue;
            // 压缩所有图片
            FileInfo info = FileUtils.getFileInfo(uri);
            uri = ImageCompressor.compressImageWithOptions(uri, info, options);
            result.add(uri);
        }
        return result.toArray(new Uri[0]);
    }

    public static List<Uri> getUris(Intent data)
    {
        // Without ClipData the single data URI is wrapped, even if it is null. With ClipData,
        // every item's URI is taken in order.
        if (data.getClipData() == null) {
            return Collections.singletonList(data.getData());
        } else {
            ClipData clipData = data.getClipData();
            List<Uri> result = new ArrayList<>(clipData.getItemCount());
            for (int i = 0; i < clipData.getItemCount(); i++) {
                result.add(clipData.getItemAt(i).getUri());
            }
            return result;
        }
    }

    /**
     * A reopened session (key with the last_open prefix) may hold edits that were never saved.
     */
    public static boolean isEditedUrl(String url) {
        return isLastOpenKey(url);
    }
}
