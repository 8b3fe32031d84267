/*
 * Keeps temporary copies of objects in the app cache directory and uploads files to two storage
 * back ends. Every cache path is the cache directory plus "cacheTempFile_" plus the object name,
 * so downloadToCache and copyUriToCache write where getCacheFile later looks. Before each upload,
 * both uploaders are refreshed from the sdkSettings in AccountManager; uploadFile then uses the
 * per-user key uploader and uploadFileInfo uses the other one.
 */
package app.account;

import android.net.Uri;

import app.callback.ErrorCallback;
import app.callback.ResultCallback;
import app.sdk.AppContext;
import app.file.FileInfo;
import app.file.FileUtils;
import app.model.CloudConfig;
import app.model.OssConfig;
import app.util.FileDownloader;

import storage.oss.OssCacheUploader;
import storage.oss.OssUploader;

import java.io.File;

public class FileCacheManager {
    private static FileCacheManager instance;
    public static FileCacheManager getInstance() {
        if (instance == null)
            instance = new FileCacheManager();
        return instance;
    }
    /**
     * Configured from uploadOssConfig; remoteStore below takes ossConfig.
     */
    private final OssUploader localStore = new OssUploader();
    private final OssCacheUploader remoteStore = new OssCacheUploader();

    private void applyStorageConfig() {
        // Reread on every upload so that settings replaced after startup still apply. sdkSettings
        // must already be loaded when any upload starts.
        CloudConfig settings = AccountManager.getInstance().sdkSettings;
        localStore.setConfig(settings.uploadOssConfig);
        OssConfig remoteConfig = settings.ossConfig;
        remoteStore.setConfig(remoteConfig);
    }

    public File getCacheFile(String objectName) {
        // For example, object name "a.pdf" maps to <cacheDir>/cacheTempFile_a.pdf. A null result
        // means nothing is cached under that name.
        String fileName = AppContext.context.getCacheDir() + "/cacheTempFile_" + objectName;
        File localFile = new File(fileName);
        if (!localFile.exists())
            return null;
        return localFile;
    }

    public void downloadToCache(String rawPath, String objectName, ResultCallback<String> callback) {
        String fileName = AppContext.context.getCacheDir() + "/cacheTempFile_" + objectName;
        FileDownloader.downloadFile(rawPath, fileName, callback);
    }

    public boolean copyUriToCache(Uri fileUri, String objectName) {
        String fileName = AppContext.context.getCacheDir() + "/cacheTempFile_" + objectName;
        return FileUtils.copyUriToFile(fileUri, new File(fileName));
    }

    /**
     * Files are stored under a per-user key, for example "user_storage/<appName>/42/" for user id
     * 42. Missing input is reported through the callback and nothing is uploaded.
     */
    public void uploadFile(Uri fileUri, FileInfo fileInfo, ErrorCallback callback) {
        if (fileUri == null || fileInfo == null || fileInfo.uri == null) {
            callback.onError("file uri is null");
            return;
        }
        applyStorageConfig();
        // The path segment is read from getStatsCount at call time, so it can differ between
        // uploads.
        int userId = AppContext.getStatsCount();
        String objectKey = "user_storage/" + AppContext.appName + "/" + userId + "/";
        localStore.uploadUniqueFile(fileUri, objectKey, fileInfo, callback);
    }

    public void uploadFileInfo(FileInfo fileInfo, ErrorCallback callback) {
        if (fileInfo == null || fileInfo.uri == null) {
            callback.onError("file uri is null");
            return;
        }
        applyStorageConfig();
        remoteStore.upload(fileInfo, callback);
    }

    public void uploadUri(Uri fileUri, ErrorCallback callback) {
        // If getFileInfo yields null, uploadFile reports "file uri is null" instead of uploading.
        FileInfo fileInfo = FileUtils.getFileInfo(fileUri);
        uploadFile(fileUri, fileInfo, callback);
    }

    public void uploadUriInfo(Uri fileUri, ErrorCallback callback) {
        // A null FileInfo ends in the same "file uri is null" error from uploadFileInfo.
        FileInfo fileInfo = FileUtils.getFileInfo(fileUri);
        uploadFileInfo(fileInfo, callback);
    }

}
