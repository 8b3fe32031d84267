/*
 * Uploads a file from a Uri to an OSS bucket as a single put and reports the public URL, progress
 * or error through an ErrorCallback. uploadFile fills a config by build type unless setConfig
 * supplied one, then builds the object key from rootDir, folder and file name. It hands the key to
 * doUpload, which creates a new client for each upload and signs requests through AccountManager.
 * On success, buildUrl turns the same folder and name into the public URL.
 */
package storage.oss;

import app.sdk.AppContext;
import app.sdk.AppLog;

import app.analytics.EditorEvents;
import app.analytics.ErrorReporter;

import app.model.OssConfig;
import app.model.LoginRequest;

import app.account.AccountManager;
import app.file.FileInfo;
import app.util.CommonUtils;

import android.net.Uri;

import app.callback.ErrorCallback;

import app.http.EncodingUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

public class OssUploader {
    final String TAG = "AliOSS";
    private OssConfig config;

    /**
     * Holds the task of the most recent upload; each doUpload call overwrites it.
     */
    private OSSAsyncTask uploadTask;

    private void initConfig() {
        // This check runs before the early return, so it happens on every uploadFile call. Logging
        // is only switched on here, never off.
        if (AppLog.isDebuggable()) {
            OSSLog.enableLog();
        }

        // A config set through setConfig or by an earlier call is kept. This choice depends only
        // on build type, not on account region, and also fills backupUrl.
        if (config != null) return;
        config = new OssConfig();
        if (AppLog.isGlobalBuild()) {
            config.bucketName = "appdata3-global";
            config.endpoint = "https://oss-accelerate.aliyuncs.com";
            config.bucketUrl = "https://appdata3-global.oss-accelerate.example/";
            config.backupUrl = "http://3.global.cdn.example/";
            config.rootDir = "appdata3";
        } else {
            config.bucketName = "appdata3";
            config.endpoint = "https://oss-cn-shenzhen.aliyuncs.com";
            config.bucketUrl = "https://appdata3.oss-cn-shenzhen.example/";
            config.backupUrl = "http://3.cdn.example/";
            config.rootDir = "appdata3";
        }
    }

    private void doUpload(PutObjectRequest put,String dir,String fileName,ErrorCallback callback) {
        EditorEvents.uploadStarted();
        // Signing goes through buildPhoneRequest with the string to sign, and an empty string is
        // returned when no signature is available.
        OSSCustomSignerCredentialProvider credentialProvider = new OSSCustomSignerCredentialProvider() {
            @Override
            public String signContent(String content) {

                AppLog.logDebug("signContent:" + content);
                LoginRequest r = AccountManager.getInstance().buildPhoneRequest(content);
                if (r != null && r.signature != null) {
                    return r.signature;
                }
                return "";
            }
        };

        AppLog.logDebug("AliOSS uploadFile:" + fileName);
        // A new client is created for every upload, using the SDK's default client configuration
        // and the current config's endpoint.
        OSS client = new OSSClient(AppContext.context, config.endpoint, credentialProvider);
        put.setProgressCallback((request, currentSize, totalSize) -> callback.onProgress(1.0f * currentSize / totalSize));

        uploadTask = client.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                EditorEvents.uploadFinished();
                AppLog.logDebug("UploadSuccess");
                AppLog.logDebug(result.getETag());
                AppLog.logDebug(result.getRequestId());
                // The URL comes from the folder and file name passed to uploadFile, not from the
                // finished request.
                String fileUrl = buildUrl(dir, fileName);
                callback.onSuccess(fileUrl);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    ErrorReporter.logSubEvent("文件上传", "UploadFile_client");
                    callback.onError(clientExcepion.getLocalizedMessage());
                } else if (serviceException != null) {
                    ErrorReporter.logSubEvent("文件上传", "UploadFile_server");
                    // 服务异常
                    AppLog.logDebugWithPrefix(TAG, serviceException.getErrorCode());
                    AppLog.logDebugWithPrefix(TAG, serviceException.getRequestId());
                    AppLog.logDebugWithPrefix(TAG, serviceException.getHostId());
                    AppLog.logDebugWithPrefix(TAG, serviceException.getRawMessage());
                    callback.onError(serviceException.getLocalizedMessage());
                }
            }
        });
    }

    public String buildUrl(String relPath, String fileName) {
        // Only the file name is encoded. relPath is joined with no separator, so it must end with
        // a slash or be empty. For example, rootDir appdata3 with relPath img/ gives appdata3/img/
        // followed by the encoded name, and then the bucket URL is put in front. config must
        // already be set, through setConfig or an earlier upload.
        String url = config.rootDir + "/" + relPath + EncodingUtils.encodeUrlComponent(fileName);
        AppLog.logDebug(url);
        url = config.bucketUrl + url;
        return url;
    }
    public void setConfig(OssConfig config) {
        this.config = config;
    }

    public void uploadUniqueFile(Uri uri, String relFolder, FileInfo fileInfo, ErrorCallback callback) {
        // A hyphen plus CommonUtils.uniqueId() is passed to FileInfo.buildName, and the result
        // becomes the stored file name.
        String fname = fileInfo.buildName("-" + CommonUtils.uniqueId());
        uploadFile(uri, relFolder, fname, callback);
    }

    public void uploadFile(Uri uri, String relFolder, String fileName, ErrorCallback callback) {
        initConfig();
        // The same folder and file name are used later by buildUrl, so the returned URL points at
        // this object key.
        String objectKey = config.rootDir + "/" + relFolder + fileName;
        PutObjectRequest put = new PutObjectRequest(config.bucketName, objectKey, uri);
        // The wrapper passes each of the three events to the caller's callback unchanged.
        doUpload(put,relFolder,fileName,new ErrorCallback() {
            @Override
            public void onError(Object error) {
                callback.onError(error);
            }

            @Override
            public void onProgress(float progress) {
                callback.onProgress(progress);
            }

            @Override
            public void onSuccess(String url) {
                callback.onSuccess(url);
            }
        });
    }
}
