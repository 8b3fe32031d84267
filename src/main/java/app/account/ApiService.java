/*
 * Builds query maps for the app's backend endpoints and passes them to one shared EncodingUtils
 * client, mostly through getAsync with a ResultCallback. Many methods hand the caller's callback
 * straight through. Others wrap it so the JSON reply becomes a model (CloudConfig, UserInfo) or a
 * single string field before calling back. A few paths differ: getTmpUploadSign and
 * getOssUploadSign block on getSyncEncrypted, getAndLog sends reports with no callback, and
 * buildEditorUrl and buildPreviewUrl assemble a URL by hand and fetch it through FileDownloader.
 * The OAID upload path writes per-OAID, per-action markers to LocalStorage so that an action
 * already marked for an OAID is skipped.
 */
package app.account;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import app.callback.ResultCallback;
import app.sdk.AppContext;
import app.sdk.AppLog;
import app.sdk.LocalStorage;
import app.model.CloudConfig;
import app.model.LoginRequest;
import app.model.UserInfo;
import app.http.EncodingUtils;
import app.util.AuthUtils;
import app.util.CommonUtils;
import app.util.FileDownloader;
import app.util.Md5Util;
import app.util.ListJoiner;
import app.util.StringUtils;

import config.AppConfig;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** 业务 API 方法集合 */
class ApiService {

    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static ApiService instance;
    /**
     * HTTP helper that every request method uses; it stays null until init runs, so an instance
     * made with the constructor alone has no client until init is called.
     */
    private EncodingUtils client;

    /**
     * Creation and init happen in the same step, so an instance returned from here has a client.
     */
    public static ApiService getInstance() {
        if (instance == null) {
            instance = new ApiService();
            instance.init();
        }
        return instance;
    }
    /**
     * Calling this again replaces the client, and all later requests use the new EncodingUtils.
     */
    public void init() {
        client = new EncodingUtils();
    }

    /** 获取云端配置 */
    public void getCloudConfig(ResultCallback<CloudConfig> callback) {
        // Sends the channel value from AuthUtils.getWbChannel and a 1 or 0 flag from
        // AuthUtils.isZyt; the reply JSON is wrapped in a CloudConfig.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("wb", AuthUtils.getWbChannel());
        params.put("zyt", AuthUtils.isZyt() ? "1" : "0");
        client.getAsync("/pub/Cfg4", params, new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                callback.onSuccess(new CloudConfig(jsonObject));
            }

            @Override
            public void onError(Object obj) {
                // Unlike most wrappers here, the error reaches the caller as its toString text
                // rather than as the raw object.
                callback.onError(obj.toString());
            }

        });
    }

    /** 获取文件信息 */
    public void getFileInfo(String bucket, String folder, String fileName, ResultCallback<JSONObject> callback) {
        // Bucket, folder and file name are sent unchanged, and the wrapper forwards success and
        // error exactly as received.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("bucket", bucket);
        map.put("folder", folder);
        map.put("filename", fileName);
        client.getAsync("/file/FileInfo", map, new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jSONObject) {
                callback.onSuccess(jSONObject);
            }

            @Override
            public void onError(Object obj) {
                callback.onError(obj);
            }
        });
    }

    /** 获取短信验证码 */
    public void getSmsCode(String phone, ResultCallback<String> callback) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("phone", phone);
        client.getAsync("/user/GetSMSCode", map, new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // Only the vcode field of the reply reaches the caller; optString gives an empty
                // string when the field is missing.
                callback.onSuccess(jsonObject.optString("vcode"));
            }

            @Override
            public void onError(Object obj) {
                callback.onError(obj);
            }
        });
    }

    /** 获取模板配置列表 */
    public void getTemplateConfig(int docType, int pageSize, ResultCallback callback) {
        // Both numbers are sent as decimal strings, e.g. docType 1 and pageSize 20 become
        // doctype=1 and psize=20; the raw callback receives the client's reply untouched.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("doctype", Integer.toString(docType));
        map.put("psize", Integer.toString(pageSize));
        client.getAsync("/officetpl/TemplateCfg", map, callback);
    }

    /** 执行 Google 绑定登录 */
    public void googleBindLogin(String googleId, JSONObject jsonObject, boolean resetOldAccount, ResultCallback<JSONObject> callback) {
        // The login info JSON is serialized to a string and sent with the device model;
        // resetoldaccount=100 is added only when resetOldAccount is true and is left out
        // otherwise.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("ggid", googleId);
        map.put("logininfo", jsonObject.toString());
        map.put("devicemodel", Build.MODEL);
        if (resetOldAccount) {
            map.put("resetoldaccount", "100");
        }
        client.getAsync("/user/GoogleBindLogin", map, callback);
    }

    /** 执行 Google 登录 */
    public void googleLogin(String googleId, JSONObject jsonObject, ResultCallback<JSONObject> callback) {
        // Same fields as googleBindLogin without the reset flag, sent to the plain login endpoint.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("ggid", googleId);
        map.put("logininfo", jsonObject.toString());
        map.put("devicemodel", Build.MODEL);
        client.getAsync("/user/GoogleLogin", map, callback);
    }

    /** 手机号绑定登录 */
    public void phoneBindLogin(String phone, String code, boolean resetOldAccount, ResultCallback<JSONObject> callback) {
        // Phone and code go with the device model; as in the other bind logins,
        // resetoldaccount=100 appears only when resetOldAccount is true.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("phone", phone);
        map.put("devicemodel", Build.MODEL);
        map.put("vcode", code);
        if (resetOldAccount) {
            map.put("resetoldaccount", "100");
        }
        client.getAsync("/user/PhoneBindLogin", map, callback);
    }

    /** 手机号登录 */
    public void phoneLogin(String phone, String code, ResultCallback<JSONObject> callback) {
        // Same fields as phoneBindLogin without the reset flag.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("phone", phone);
        map.put("devicemodel", Build.MODEL);
        map.put("vcode", code);
        client.getAsync("/user/PhoneLogin", map, callback);
    }

    /** 获取模板推荐列表 */
    public void getTemplateRecommend(int docType, int pageSize, ResultCallback callback) {
        // Same parameters as getTemplateConfig, sent to the recommend endpoint.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("doctype", Integer.toString(docType));
        map.put("psize", Integer.toString(pageSize));
        client.getAsync("/officetpl/TemplateRecommend", map, callback);
    }

    /** 获取模板列表 */
    public void getTemplateList(int docType, int category, int pageIndex, int pageSize, String keyword, List<Integer> docTypeOrder, ResultCallback callback) {
        // Optional filters are added only when set: keyword when non-null, category when above 0,
        // and doctype when 0 or more.
        HashMap<String, String> map = new HashMap<String, String>();
        if (keyword != null) {
            map.put("kw", keyword);
        }
        if (docTypeOrder != null) {
            // A given order list is joined with commas, e.g. [2, 0, 1] becomes 2,0,1.
            map.put("doctypeorder", ListJoiner.join(docTypeOrder, ","));
        }
        if (category > 0) {
            map.put("category", String.valueOf(category));
        }
        if (docType > -1) {
            map.put("doctype", String.valueOf(docType));
        }
        map.put("psize", Integer.toString(pageSize));
        map.put("pindex", Integer.toString(pageIndex));
        // Without an order list, doctypeorder falls back to docType itself; docType -1 with no
        // list therefore sends doctypeorder=-1 while doctype is left out.
        if (docTypeOrder == null) {
            map.put("doctypeorder", String.valueOf(docType));
        }
        client.getAsync("/officetpl/TemplateList", map, callback);
    }

    /** 获取用户信息 */
    public void getUserInfo(ResultCallback<UserInfo> callback) {
        HashMap<String, String> map = new HashMap<String, String>();
        // AppConfig.maxConcurrentTasks is sent as the editor parameter, and the reply is wrapped
        // in a UserInfo.
        map.put("editor", "" + AppConfig.maxConcurrentTasks);
        client.getAsync("/user/GetUInfo", map, new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jSONObject) {
                callback.onSuccess(new UserInfo(jSONObject));
            }

            @Override
            public void onError(Object obj) {
                callback.onError(obj);
            }
        });
    }

    /** 获取 WPS 编辑器信息 */
    public void openWpsEditor(String fileUrl, String action, ResultCallback<JSONObject> callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("fileurl", fileUrl);
        params.put("action", action);
        // The version parameter carries AppConfig.maxRetries as a string;
        // OfficeEditorMgr.fetchWpsUrl reads the download and url fields of the reply.
        params.put("version", String.valueOf(AppConfig.maxRetries));
        client.getAsync("/weboffice2/GoWPS2Editor", params, callback);
    }

    /** 通过设备 UUID 登录 */
    public void uuidLogin(ResultCallback<JSONObject> callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Logs in with AppContext's device UUID and the device model, so no user input is needed.
        params.put("uuid", AppContext.getUuid());
        params.put("devicemodel", Build.MODEL);
        client.getAsync("/user/UUIDLogin", params, callback);
    }

    /** 通过微信绑定登录 */
    public void wxBindLogin(String code, String loginType, boolean resetOldAccount, ResultCallback callback) {
        // The code and login type are sent as given; resetoldaccount=100 is added only when
        // resetOldAccount is true.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("code", code);
        map.put("logintype", loginType);
        map.put("devicemodel", Build.MODEL);
        if (resetOldAccount) {
            map.put("resetoldaccount", "100");
        }
        client.getAsync("/user/WXBindLogin", map, callback);
    }

    /** 通过微信登录 */
    public void wxLogin(String code, String loginType, ResultCallback callback) {
        // Same fields as wxBindLogin without the reset flag.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("code", code);
        map.put("logintype", loginType);
        map.put("devicemodel", Build.MODEL);
        client.getAsync("/user/WXLogin", map, callback);
    }

    /** 申请微信预支付订单 */
    public void wxPrePay(String price, String skuId, ResultCallback<JSONObject> callback) {
        // Price and SKU id are sent as given, with type fixed to wxapp.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", "wxapp");
        map.put("price", price);
        map.put("skuid", skuId);
        client.getAsync("/user/WXPrePayV3", map, callback);
    }

    /** 生成微信短链接 */
    public void wxShortLink(String pageUrl, String pageTitle, ResultCallback<JSONObject> callback) {
        // OfficeEditorMgr.getShareLink reads the link field of this reply.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("page_url", pageUrl);
        map.put("page_title", pageTitle);
        client.getAsync("/user/WxShorLink", map, callback);
    }

    /** 上传统计事件（参数依次以 p0/p1/... 传递） */
    public void uploadUsage(String str, Object... objArr) {
        // The type string is always sent. Each non-null extra argument becomes p plus its index,
        // so null entries leave gaps: uploadUsage("x", "a", null, 3) sends p0=a and p2=3 but no
        // p1.
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("type", str);
        for (int i = 0; i < objArr.length; i++) {
            if (objArr[i] != null) {
                hashMap.put("p" + i, objArr[i].toString());
            }
        }
        // The result is only logged; the caller gets no callback.
        client.getAsync("/pub/Usage", hashMap, new ResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                AppLog.logDebug("AppUsage upload success!!!");
            }

            @Override
            public void onError(Object obj) {
                AppLog.logDebug("AppUsage upload failed!!!");
            }
        });
    }

    /** 请求 GetInAppTryfix 接口获取编辑器地址 */
    public void getInAppTryFix(String fileUrl, long fileSize, ResultCallback<JSONObject> callback) {
        HashMap<String, String> map = new HashMap<String, String>();
        // The file size goes as a decimal string; OfficeEditorMgr.openRemoteFile reads the url
        // field of the reply as the editor server address.
        map.put("fileurl", fileUrl);
        map.put("filesize", String.valueOf(fileSize));
        client.getAsync("/office/GetInAppTryfix", map, new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jSONObject) {
                callback.onSuccess(jSONObject);
            }

            @Override
            public void onError(Object obj) {
                callback.onError(obj);
            }
        });
    }

    /** 获取编辑器服务器信息（editor9x） */
    public void getEditor(String fileUrl, long fileSize, ResultCallback<JSONObject> callback) {
        // Same parameters as getInAppTryFix, sent to the editor9x endpoint, with both outcomes
        // forwarded unchanged.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("fileurl", fileUrl);
        map.put("filesize", String.valueOf(fileSize));
        client.getAsync("/editor9x/GetEditor", map, new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jSONObject) {
                callback.onSuccess(jSONObject);
            }

            @Override
            public void onError(Object obj) {
                callback.onError(obj);
            }
        });
    }

    /** 上报应用错误日志 */
    public void reportAppError(int type, String message, ResultCallback callback) {
        // The message is logged locally first. The content field repeats the type before the
        // message, e.g. type 3 and "boom" send content=3,boom and type=3.
        AppLog.logDebug("OfficeAppErr:" + message);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("content", type + "," + message);
        map.put("type", String.valueOf(type));
        client.getAsync("/office/AppErr", map, callback);
    }

    /** 获取并上报 OAID */
    public void uploadOaid(int action) {
        // Nothing happens unless AppConfig.isRestrictedBrand returns true.
        if (!AppConfig.isRestrictedBrand()) {
            return;
        }
        AppLog.logDebug("getOAID_Common");
        // The OAID arrives asynchronously; an empty result stops the upload, and otherwise it is
        // sent with an empty type string.
        AppLog.oaidProvider.getOaid(oaid -> {
            AppLog.logDebug("getOAID=" + oaid);
            if (StringUtils.isEmpty(oaid)) {
                return;
            }
            uploadActionWithRetry(action, oaid, "");
        });
    }

    /** 支付完成后上报 OAID（数值 >= 5 时触发） */
    public void onPayComplete(String amount) {
        AppLog.logDebug("adUpload_PayComplete:" + amount);
        // The amount is parsed by StringUtils.toInt, so "5" and "12" trigger action 13 while "4"
        // or null do not.
        if (amount != null && StringUtils.toInt(amount) >= 5) {
            getInstance().uploadOaid(13);
        }
    }

    /** 带延迟的行为上报 */
    private synchronized void uploadActionWithRetry(int action, String oaid, String type) {
        // Action 13 is ordered after action 4. If no marker for action 4 exists for this OAID,
        // action 4 is sent at once; in every case action 13 is posted to run 1000 ms later. The
        // synchronized lock covers the check and the immediate send but not the delayed one.
        if (action == 13) {
            // 上报 action=13 前，若 action=4 尚未上报则先补发
            String wuckKeyTry = "uploadBehaviour_" + oaid + "_4";
            if (!LocalStorage.contains3(wuckKeyTry)) {
                uploadAction(4, oaid, type);
            }
            Handler handler = new Handler(Looper.getMainLooper());
            // The delayed upload runs on the main thread whatever thread called in, and
            // uploadAction checks its own marker again at that moment, so a 13 already marked is
            // still dropped.
            handler.postDelayed(() -> uploadAction(action, oaid, type), 1000);
        } else {
            uploadAction(action, oaid, type);
        }
    }

    /** 立即上报行为 */
    private void uploadAction(int action, String oaid, String type) {
        // The marker key joins OAID and action, e.g. OAID abc and action 4 give
        // uploadBehaviour_abc_4, which is the same key that uploadActionWithRetry checks.
        String wuckKey = "uploadBehaviour_" + oaid + "_" + action;
        if (LocalStorage.contains3(wuckKey)) {
            AppLog.logDebug("同oaid动作重复提交：" + wuckKey);
            return;
        }
        // The marker is written before the request goes out, so a failed request is not sent again
        // later for the same OAID and action.
        LocalStorage.putString(wuckKey, "1");
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("oaid", oaid);
        map.put("action", String.valueOf(action));
        map.put("type", type);
        // The outcome is only logged.
        client.getAsync("/user/AdUpload", map, new ResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                AppLog.logDebug(action + ":行为上报成功");
            }

            @Override
            public void onError(Object obj) {
                AppLog.logDebug(action + ":行为上报失败");
            }
        });
    }

    /** 创建支付宝预支付订单 */
    public void prePayAlipay(String price, String skuId, ResultCallback<JSONObject> callback) {
        // Differs from prePayAlipayV2 only in its extra flag: alipay_gama=1 here and alipay_v2=1
        // there; both call /user/PrePay with type alipayapp.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", "alipayapp");
        map.put("price", price);
        map.put("skuid", skuId);
        map.put("alipay_gama", "1");
        client.getAsync("/user/PrePay", map, callback);
    }

    /** 创建支付宝预支付订单（alipay_v2） */
    public void prePayAlipayV2(String price, String skuId, ResultCallback<JSONObject> callback) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", "alipayapp");
        map.put("price", price);
        map.put("skuid", skuId);
        map.put("alipay_v2", "1");
        client.getAsync("/user/PrePay", map, callback);
    }

    /** 上报应用动作，同时记录本地事件 */
    public void reportAppAction(int actionType, String step, boolean success, Object... relations) {
        // Each relation's toString is collected into a JSON array string, e.g. relations 5 and
        // "doc" give ["5","doc"].
        HashMap map = new HashMap<>();
        map.put("actiontype", String.valueOf(actionType));
        map.put("step", step);
        JSONArray array = new JSONArray();
        for (Object relation : relations) {
            array.put(relation.toString());
        }
        map.put("relation", array.toString());
        // The local event sees only actiontype, step and relation, because success and atime are
        // added to the same map after this call; the event name itself reflects success.
        AppLog.lifecycleHooks.onEvent(success ? "app_action" : "app_action_failed", map);
        map.put("success", success ? "1" : "0");
        map.put("atime", "" + System.currentTimeMillis());
        // Sent with getAndLog to an absolute URL rather than to a path as the other requests are,
        // and no callback is involved.
        client.getAndLog("http://act.example/p3/act", map);
    }

    /** 注销用户账号 */
    public void cancelAccount(ResultCallback callback) {
        // Sends no parameters of its own.
        HashMap<String, String> params = new HashMap<String, String>();
        client.getAsync("/user/CancelAccount", params, callback);
    }

    /** 获取用户所有历史文件 */
    public void getHistoryAll(ResultCallback<JSONObject> callback) {
        // Passes null rather than an empty map as the parameters.
        client.getAsync("/storage/HistoryAll", null, callback);
    }

    /** 同步请求并返回原始结果 */
    public String getSignedUrl(String str, HashMap<String, String> map) {
        // No request is made here; the string comes from client.buildUrl for the given path and
        // parameters.
        return client.buildUrl(str, map);
    }

    /** 上报用户行为 */
    @Deprecated
    public void recordUserAction(int i, int i2, int i3) {
        // The secondary values go as r0 and r1 only when positive, so (7, 0, 3) sends actiontype=7
        // and r1=3 without r0.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("actiontype", String.valueOf(i));
        if (i2 > 0) {
            map.put("r0", String.valueOf(i2));
        }
        if (i3 > 0) {
            map.put("r1", String.valueOf(i3));
        }
        client.getAndLog("/user/UserAction", map);
    }

    // 请求任务
    public void requestTask(String taskType, JSONObject taskParams, ResultCallback<String> callback) {
        // The task parameters are serialized and also logged; the caller gets only the data field
        // of the reply, or an empty string when it is missing.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("tasktype", taskType);
        map.put("taskparams", taskParams.toString());
        AppLog.logDebug(taskParams.toString());
        client.getAsync("/user/RequestTask", map, new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jSONObject) {
                callback.onSuccess(jSONObject.optString("data"));
            }

            @Override
            public void onError(Object obj) {
                callback.onError(obj);
            }
        });
    }

    // 任务结果查询
    public void queryTask(String taskId, String taskType, ResultCallback<String> callback) {
        // As in requestTask, only the reply's data field is passed on.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("taskid", taskId);
        map.put("tasktype", taskType);
        client.getAsync("/user/QueryTask", map, new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jSONObject) {
                callback.onSuccess(jSONObject.optString("data"));
            }

            @Override
            public void onError(Object obj) {
                callback.onError(obj);
            }
        });
    }

    // 获取临时文件上传签名
    public LoginRequest getTmpUploadSign(String bucket, String signCont) {
        // Blocks the calling thread on getSyncEncrypted and wraps whatever JSON it returns in a
        // LoginRequest.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("signcontent", signCont);
        map.put("bucket", bucket);
        JSONObject object = client.getSyncEncrypted("/file/TmpUploadSign", map);
        return new LoginRequest(object);
    }

    // 获取OSS文件直传签名
    public LoginRequest getOssUploadSign(String signCont) {
        // Same synchronous path as getTmpUploadSign, without a bucket.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("signcontent", signCont);
        JSONObject object = client.getSyncEncrypted("/user/OSSUploadSign", map);
        return new LoginRequest(object);
    }

    // 用户文件恢复
    public void restoreFile(String fileName, ResultCallback<Object> callback) {
        // The file name is sent as given, and the reply goes straight to the callback.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("filename", fileName);
        client.getAsync("/storage/RestoreFile", map, callback);
    }

    // 提交app反馈
    public void submitFeedback(String content, String detail, String contact, ResultCallback callback) {
        HashMap<String, String> map = new HashMap<String, String>();
        // Content and detail are merged with a comma, e.g. "crash" and "on save" become crash,on
        // save, and type is fixed at 2; sendFeedback posts to the same endpoint without type or
        // detail.
        map.put("content", content + "," + detail);
        map.put("contact", contact);
        map.put("type", String.valueOf(2));
        client.getAsync("/user/Feedback", map, callback);
    }

    // 提交反馈
    public void sendFeedback(String content, String contact, ResultCallback callback) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("content", content);
        map.put("contact", contact);
        client.getAsync("/user/Feedback", map, callback);
    }

    public void listSku(int[] skuIdArr, ResultCallback callback) {
        // The ids are joined with commas, e.g. {3, 7} becomes 3,7, and the page size is fixed at
        // 100.
        String ids = CommonUtils.joinInts(skuIdArr, ",");
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("psize", "100");
        map.put("skuids", ids);
        client.getAsync("/user/ListSku2", map, callback);
    }

    // 邮箱绑定登录
    public void emailBindLogin(String email, String code, boolean resetOldAccount, ResultCallback<JSONObject> callback) {
        // Email and code go with the device model; resetoldaccount=100 is added only when
        // resetOldAccount is true.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("email", email);
        map.put("devicemodel", Build.MODEL);
        map.put("vcode", code);
        if (resetOldAccount) {
            map.put("resetoldaccount", "100");
        }
        client.getAsync("/user/EmailBindLogin", map, callback);
    }

    // 邮箱登录
    public void emailLogin(String email, String code, ResultCallback<JSONObject> callback) {
        // Same fields as emailBindLogin without the reset flag.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("email", email);
        map.put("devicemodel", Build.MODEL);
        map.put("vcode", code);
        client.getAsync("/user/EmailLogin", map, callback);
    }

    /**
     * 通知后台：文档已保存（调试模式下跳过）
     */
    public void notifyDocSaved(String downFilename, String remoteUrl) {
        // Debuggable builds only log the file name and URL and send nothing.
        if (AppLog.isDebuggable()) {
            AppLog.logDebug("docSaveToRecovery jump.    " + downFilename + "    " + remoteUrl);
            return;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("filename", downFilename);
        map.put("download_url", remoteUrl);
        // Uses getAndLog, so no callback is involved.
        client.getAndLog("/storage/DocSavedNotify", map);
    }

    /**
     * 构建编辑器 URL
     * tryFix 为 true 时拼接 tryFix 参数
     */
    public void buildEditorUrl(String edServerCfgUrl, String fileCacheUrl, String userId,
                               String action, boolean tryFix, ResultCallback callback) {
        String time = CommonUtils.currentTimestamp();
        // The signature is an MD5 of user id, file URL and timestamp joined by underscores, e.g.
        // user 42, file f and time T hash the string 42_f_T; the same timestamp is sent as t and
        // the hash as x.
        String sign = Md5Util.md5(userId + "_" + fileCacheUrl + "_" + time);
        // Only the file URL is encoded; action, user id and channel are appended as they are, and
        // tryFix=1 is added last when requested.
        String actionUrl = edServerCfgUrl + "?fileUrl=" + EncodingUtils.urlEncode(fileCacheUrl) + "&action=" + action;
        actionUrl += "&u=" + userId;
        actionUrl += "&t=" + time;
        actionUrl += "&c=" + AppContext.channel;
        actionUrl += "&x=" + sign;
        if (tryFix) {
            actionUrl += "&tryFix=1";
        }
        // The built URL is fetched through FileDownloader with the timeout argument 100L, and the
        // reply goes to the caller's callback.
        FileDownloader.fetchWithTimeout(actionUrl, 100L, callback);
    }

    /**
     * 构建预览 URL
     * tryFix 为 true 时拼接 tryFix 参数
     */
    public void buildPreviewUrl(String saveFilePath, String fileCacheUrl, String userId,
                                String action, boolean tryFix, ResultCallback callback) {
        // Unsigned variant with no timestamp or hash: the file URL is encoded, while user and
        // action are appended raw; OfficeEditorMgr.openEditor calls it with currentUrl as the
        // base.
        String actionUrl = saveFilePath + "?fileUrl=" + EncodingUtils.urlEncode(fileCacheUrl) + "&user=" + userId + "&action=" + action;
        if (tryFix) {
            actionUrl += "&tryFix=1";
        }
        FileDownloader.fetchWithTimeout(actionUrl, 100L, callback);
    }

    /** 获取邮箱验证码 */
    public void getEmailCode(String email, ResultCallback<JSONObject> callback) {
        // Unlike getSmsCode, this passes the whole reply JSON to the caller.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("email", email);
        client.getAsync("/user/GetEmailCode", map, callback);
    }
}
