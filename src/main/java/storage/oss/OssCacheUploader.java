/*
 * Uploads a local file to an OSS bucket under a temp_files folder keyed by app name and UUID, and
 * reports the resulting public URL, progress or error through an ErrorCallback. upload first
 * builds the shared OSS client lazily, choosing a bucket config by build type and account region
 * unless setConfig supplied one. In trial mode it asks FileTransferManager whether the cache key
 * already exists and, if so, returns the cached URL without uploading. Otherwise uploadAuto
 * chooses between a single put and a resumable multipart upload by file size and concurrency
 * setting. The SDK signs each request by asking AccountManager to sign the content string.
 */
package storage.oss;

import app.sdk.AppContext;
import app.sdk.AppLog;

import app.analytics.EditorEvents;
import app.analytics.ErrorReporter;

import app.model.OssConfig;
import app.model.LoginRequest;
import app.model.UserInfo;

import app.account.AccountManager;
import app.account.FileTransferManager;
import app.file.FileInfo;
import app.file.FileUtils;

import config.AppConfig;

import app.callback.ErrorCallback;
import app.callback.ResultCallback;

import app.http.EncodingUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;

public class OssCacheUploader {

    /**
     * There are three bucket presets, filled in by the static block below; initClient picks one of
     * them when no config has been set.
     */
    public static final OssConfig defaultConfig = new OssConfig();

    public static final OssConfig usConfig = new OssConfig();

    public static final OssConfig globalConfig = new OssConfig();

    static {
        // All three presets share rootDir and version and differ only in bucket name, endpoint and
        // public bucket URL.
        defaultConfig.bucketName = "appdata3";
        defaultConfig.endpoint = "https://oss-cn-shenzhen.aliyuncs.com";
        defaultConfig.bucketUrl = "https://appdata3.oss-cn-shenzhen.example/";
        defaultConfig.rootDir = "appdata3";
        defaultConfig.version = 100_014_000;

        usConfig.bucketName = "appdata3-us";
        usConfig.endpoint = "https://oss-accelerate.aliyuncs.com";
        usConfig.bucketUrl = "https://appdata3-us.oss-us-east-1.example/";
        usConfig.rootDir = "appdata3";
        usConfig.version = 100_014_000;

        globalConfig.bucketName = "appdata3-global";
        globalConfig.endpoint = "https://oss-accelerate.aliyuncs.com";
        globalConfig.bucketUrl = "https://appdata3-global.oss-ap-southeast-1.example/";
        globalConfig.rootDir = "appdata3";
        globalConfig.version = 100_014_000;
    }

    /**
     * Chosen once in initClient unless setConfig ran first. The object key, the public URL and the
     * signing request all read it.
     */
    private OssConfig config;
    /**
     * Built on the first upload and reused for every later upload; nothing here rebuilds it.
     */
    private OSS client;

    public void upload(FileInfo file, ErrorCallback callback) {
        // A null file or a missing uri fails at once, before any client is built.
        if (file == null || file.uri == null) {
            callback.onError("file uri is null");
            return;
        }

        // Must run before both branches, because the cached-URL branch reads config and both
        // upload paths read config and client.
        initClient();

        if (AppConfig.trialMode) {
            // For example, app name demo and UUID u1 give temp_files/demo/u1/. simpleUpload and
            // resumableUpload rebuild the same folder and key, so a cached URL has the same form
            // as one produced by an upload.
            String relFolder = "temp_files/" + AppContext.appName + "/" + AppContext.getUuid() + "/";
            String fileKey = FileUtils.buildCacheKey(file);
            FileTransferManager.getInstance().checkTempFileExists(fileKey,new ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean exists) {
                    if(exists){
                        // Only the key is URL-encoded; rootDir and the folder are inserted as they
                        // are.
                        String fileUrl = config.bucketUrl + config.rootDir + "/" + relFolder + EncodingUtils.encodeUrlComponent(fileKey);
                        AppLog.logDebug("use cache url:" + fileUrl);
                        callback.onSuccess(fileUrl);
                    } else {
                        // A cache miss falls through to a real upload, while a lookup error is
                        // passed to the caller with no upload attempted.
                        uploadAuto(file,callback);
                    }
                }

                @Override
                public void onError(Object error) {
                    callback.onError(error);
                }
            });
        } else {
            uploadAuto(file,callback);
        }

    }

    private void uploadAuto(FileInfo file,ErrorCallback callback) {
        // 如果文件较大，则使用分片上传
        boolean isBigFile = false;
        // Both conditions must hold: a file larger than maxCacheBytes goes multipart only when
        // pageSize allows more than one concurrent request. For example, with pageSize 1 even a
        // large file is sent as a single put.
        if (AppConfig.pageSize > 1 && file.fileSize > AppConfig.maxCacheBytes) {
            isBigFile = true;
        }

        if (isBigFile) {
            resumableUpload(file, callback);
        } else {
            simpleUpload(file, callback);
        }
    }

    private void initClient() {
        if (client != null) return;
        // A config given through setConfig is kept. Otherwise global builds choose by the
        // logged-in user's region, with region 99 getting the US preset and any other region, or
        // no user, getting the global preset. Non-global builds use the default preset.
        if (config == null) {
            // 重要，根据账号所在地区来处理
            if (AppLog.isGlobalBuild()) {
                UserInfo loginUser = AccountManager.getInstance().getUserInfo();
                if (loginUser == null) {
                    config = globalConfig;
                } else {
                    if (loginUser.region == 99) {
                        config = usConfig;
                    } else {
                        config = globalConfig;
                    }
                }
            } else {
                config = defaultConfig;
            }
        }
        // The SDK hands each string to sign to this provider. Signing is delegated to
        // AccountManager together with the bucket name, and an empty string is returned when no
        // signature comes back.
        OSSCustomSignerCredentialProvider credentialProvider = new OSSCustomSignerCredentialProvider() {
            @Override
            public String signContent(String content) {
                AppLog.logDebug("signContent:" + content);
                LoginRequest r = AccountManager.getInstance().buildAccountRequest(config.bucketName, content);
                if (r != null && r.signature != null) {
                    return r.signature;
                }
                return "";
            }
        };

        ClientConfiguration conf = new ClientConfiguration();
        // pageSize also sets the part thread count in buildResumableRequest, so the request cap
        // and the multipart threads follow the same setting.
        conf.setMaxConcurrentRequest(AppConfig.pageSize); // 最大并发请求数
        conf.setCheckCRC64(false);
        // Failed requests are retried up to three times, with a 30000 ms socket timeout and CRC64
        // checking turned off.
        conf.setMaxErrorRetry(3);
        conf.setSocketTimeout(30000);
        // The endpoint is fixed at construction, so replacing config after this point changes
        // keys, URLs and signing but not the host the client talks to.
        client = new OSSClient(AppContext.context, config.endpoint, credentialProvider, conf);

        // OSSLog is switched on or off globally each time a client is built.
        if (AppLog.isDebuggable()) {
            OSSLog.enableLog();
        } else {
            OSSLog.disableLog();
        }
    }

    private void simpleUpload(FileInfo file, ErrorCallback callback) {
        String relFolder = "temp_files/" + AppContext.appName + "/" + AppContext.getUuid() + "/";
        String fileKey = FileUtils.buildCacheKey(file);
        // objectKey is the path inside the bucket; fileUrl is the same path with the key encoded
        // and the public bucket URL in front.
        String objectKey = config.rootDir + "/" + relFolder + fileKey;
        PutObjectRequest put = new PutObjectRequest(config.bucketName, objectKey, file.uri);
        String fileUrl = config.bucketUrl + config.rootDir + "/" + relFolder + EncodingUtils.encodeUrlComponent(fileKey);
        putSimple(fileUrl, put, callback);
    }

    private void resumableUpload(FileInfo file, ErrorCallback callback) {
        // uploadFinished is sent only from onSuccess; the failure paths report to ErrorReporter
        // instead.
        EditorEvents.uploadStarted();

        String relFolder = "temp_files/" + AppContext.appName + "/" + AppContext.getUuid() + "/";
        String fileKey = FileUtils.buildCacheKey(file);
        String objectKey = config.rootDir + "/" + relFolder + fileKey;

        String fileUrl = config.bucketUrl + config.rootDir + "/" + relFolder + EncodingUtils.encodeUrlComponent(fileKey);
        AppLog.logDebug("AliOSSTmp__multiUploadFile:" + AppConfig.pageSize);
        ResumableUploadRequest put = buildResumableRequest(file, callback, objectKey);
        // The SDK calls this completion callback asynchronously, and on success the caller
        // receives fileUrl, which was computed before the request was sent.
        client.asyncResumableUpload(put, new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
            @Override
            public void onSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
                EditorEvents.uploadFinished();
                AppLog.logDebug("MultiUpload Success : " + result.getETag() + "," + result.getRequestId());
                callback.onSuccess(fileUrl);
            }

            @Override
            public void onFailure(ResumableUploadRequest request, ClientException clientException, ServiceException serviceException) {
                // Client exceptions, such as local or network failures, are checked before service
                // exceptions.
                if (clientException != null) {
                    ErrorReporter.logSubEvent("文件上传", "MultiUploadFile_client");
                    callback.onError(clientException.getLocalizedMessage());
                } else if (serviceException != null) {
                    // For service errors, the code, request id, host id and raw message are logged
                    // under the AliOSSTmp prefix before the localized message goes to the caller.
                    ErrorReporter.logSubEvent("文件上传", "MultiUploadFile_server");
                    // 服务异常
                    AppLog.logDebugWithPrefix("AliOSSTmp", serviceException.getErrorCode());
                    AppLog.logDebugWithPrefix("AliOSSTmp", serviceException.getRequestId());
                    AppLog.logDebugWithPrefix("AliOSSTmp", serviceException.getHostId());
                    AppLog.logDebugWithPrefix("AliOSSTmp", serviceException.getRawMessage());
                    callback.onError(serviceException.getLocalizedMessage());
                }
            }
        });
    }

    private void putSimple(String fileUrl, PutObjectRequest put, ErrorCallback callback) {
        EditorEvents.uploadStarted();
        AppLog.logDebug("AliOSSTmp__uploadFile");
        // Progress is the fraction uploaded so far; for example, 2,500,000 of 10,000,000 bytes
        // reports 0.25. With a totalSize of 0, float division gives NaN or infinity rather than
        // throwing.
        put.setProgressCallback((request, currentSize, totalSize) -> callback.onProgress(1.0f * currentSize / totalSize));
        client.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                EditorEvents.uploadFinished();
                AppLog.logDebug("UploadSuccess : " + result.getETag() + "," + result.getRequestId());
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
                    AppLog.logDebugWithPrefix("AliOSSTmp", serviceException.getErrorCode());
                    AppLog.logDebugWithPrefix("AliOSSTmp", serviceException.getRequestId());
                    AppLog.logDebugWithPrefix("AliOSSTmp", serviceException.getHostId());
                    AppLog.logDebugWithPrefix("AliOSSTmp", serviceException.getRawMessage());
                    callback.onError(serviceException.getLocalizedMessage());
                }
            }
        });

    }

    private ResumableUploadRequest buildResumableRequest(FileInfo file, ErrorCallback callback, String objectKey) {
        // The metadata is passed on empty, so no headers are set on the object.
        ObjectMetadata meta = new ObjectMetadata();

        ResumableUploadRequest put = new ResumableUploadRequest(config.bucketName, objectKey, file.uri, meta);
        // 文件分片上传过程中取消上传，OSS会删除该文件已经上传的部分。
        put.setDeleteUploadOnCancelling(true);
        // 指定分片上传时每个分片的大小。
        put.setPartSize(5 * 1024 * 1024);
        // 指定分片上传时的并发线程数。
        put.setThreadNum(AppConfig.pageSize);

        put.setProgressCallback((request, currentSize, totalSize) -> callback.onProgress(1.0f * currentSize / totalSize));
        return put;
    }


    /**
     * This takes effect only if called before the first upload. initClient keeps any non-null
     * config, but once the client exists its endpoint stays fixed even if the config is replaced.
     */
    public void setConfig(OssConfig cfg) {
        config = cfg;
    }
}
