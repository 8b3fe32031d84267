/*
 * Builds request URLs for a remote service, sends GET requests with OkHttp and turns the JSON
 * replies into JSONObject results. Each URL builder first adds shared app and device parameters
 * and an MD5 signature through addCommonParams. It then either writes them as a URL-encoded query
 * or packs them as JSON, encrypts that and sends it as the single "e" parameter. getSync blocks
 * the calling thread, while requestAsync enqueues the call and reports through a callback moved to
 * the main thread. Both paths check for the auth error code and unwrap the payload through
 * decryptResponse.
 */
package app.http;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import app.model.ErrorCodes;

import app.callback.ResultCallback;

import app.util.CommonUtils;
import app.util.Md5Util;
import app.util.StringUtils;

import app.sdk.AppContext;
import app.sdk.AppLog;
import app.analytics.ErrorReporter;

import app.event.EventBus;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EncodingUtils {
    
    /**
     * Relative paths are appended after this prefix and the app id. The field is public and not
     * final, so any code can reassign it.
     */
    public static String BASE_URL = "https://api.example/service_";
    private OkHttpClient client;
    
    /**
     * Time in milliseconds of the last auth-error event. It starts at 0, so the first auth error
     * always posts.
     */
    private long lastAuthErrorTime = 0;
    
    public EncodingUtils() {
        initClient();
    }
    
    // initialize common http client
    private void initClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Connect timeout is 10 s and read timeout is 60 s. One client serves every request made
        // by this instance.
        client = builder.connectTimeout(10, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).build();
    }

    /**
     * Changes the caller's map in place, so any caller value under these keys is overwritten.
     */
    private void addCommonParams(HashMap<String, String> params) {
        String time = CommonUtils.currentTimestamp();
        params.put("a", AppContext.appId);
        params.put("c", AppContext.channel);
        params.put("v", Integer.toString(AppContext.versionCode));
        params.put("l", AppContext.language);
        params.put("n", AppContext.nation);
        params.put("d", AppContext.getUuid());
        params.put("t", time);
        params.put("z", "2003");

        // When the stats count is positive, it is sent as "u" and the stats key replaces the
        // default key in the signature. For example, a count of 3 signs "3_" + getStatsKey() + "_"
        // + time + the salt suffix.
        int stats = AppContext.getStatsCount();
        String key = "1008614";
        if (stats > 0) {
            params.put("u", Integer.toString(stats));
            key = AppContext.getStatsKey();
        }
        // "x" is the MD5 of the count, key and the same timestamp sent as "t", joined with
        // underscores.
        params.put("x", Md5Util.md5(stats + "_" + key + "_" + time + "_SIGN_SALT"));
    }

    private void handleResponse(String result, final ResultCallback<Object> callback) throws JSONException {
        JSONObject obj = new JSONObject(result);

        // An auth error is only logged here. Processing goes on, so the callback still gets
        // onError with that code below.
        if (handleAuthError(obj)) {
            AppLog.logDebug("登陆失效");
        }

        // getInt throws JSONException when "code" is missing or not numeric, and requestAsync
        // reports that as JSON_ERR.
        int code = obj.getInt("code");
        if (code == ErrorCode.OK.getCode()) {
            callback.onSuccess(decryptResponse(obj));
        } else {
            String msg = obj.optString("msg");
            callback.onError(new ErrorCodes(code, msg));
        }
    }

    /**
     * 处理返回登陆失效
     * @param obj  服务端返回的json
     * @return true - 是登陆失效
     */
    private boolean handleAuthError(JSONObject obj) {
        if (obj == null) {
            return false;
        }

        // optInt gives 0 when "code" is absent, which is the OK code, so a reply without a code
        // never counts as an auth error.
        if (obj.optInt("code") == ErrorCode.AUTH_ERR.getCode()) {
            // 距上次通知超过10s才再次发送登陆失效事件
            long now = System.currentTimeMillis();
            // Throttles the event. If the last post was at 1000 ms, an auth error at 9000 ms posts
            // nothing, and one at 11001 ms posts and resets the time. The method returns true in
            // both cases.
            if ((now - lastAuthErrorTime) > 10000) {
                lastAuthErrorTime = now;
                EventBus.getInstance().post(105);
            }
            return true;
        }
        return false;
    }

    /**
     * Each result runs through AppLog.runOnMainThread, so results produced on OkHttp's threads
     * reach the caller on the main thread.
     */
    private ResultCallback wrapCallback(final ResultCallback callback) {
        return new ResultCallback() {
            @Override
            public void onError(final Object obj) {
                AppLog.runOnMainThread(() -> {
                    callback.onError(obj);
                });
            }

            @Override
            public void onSuccess(final Object obj) {
                AppLog.runOnMainThread(() -> {
                    callback.onSuccess(obj);
                });
            }
        };
    }

    /**
     * url转码
     */
    public static String urlEncode(String data) {
        // Null becomes an empty string. If the encoding is rejected, the input is logged and
        // returned unchanged.
        if (data == null) return "";
        try {
            return URLEncoder.encode(data, "utf-8");
        } catch (UnsupportedEncodingException e) {
            AppLog.logException(e);
        }
        return data;
    }

    /**
     * Starts from form encoding and rewrites it to percent-encoding: "+" becomes "%20", and "!",
     * "'", "(", ")" and "~" go back to literal characters. For example, "a b(c)" gives "a%20b(c)".
     * If the encoding is rejected, the input is returned as is.
     */
    public static String encodeUrlComponent(String str) {
        try {
            str = URLEncoder.encode(str, "UTF-8")
                    .replaceAll("\\+", "%20")
                    .replaceAll("\\%21", "!")
                    .replaceAll("\\%27", "'")
                    .replaceAll("\\%28", "(")
                    .replaceAll("\\%29", ")")
                    .replaceAll("\\%7E", "~");
        } catch (UnsupportedEncodingException e) {
        }
        return str;
    }


    /**
     * Normalizes "data". An object is returned as it is, an array is wrapped as {"data": [...]},
     * and any other value is stored through getString under "data". If "data" is missing or
     * getString fails, the result is an empty object and the error is logged.
     */
    JSONObject extractData(JSONObject obj) {
        JSONObject replace = null;
        try {
            Object data = obj.get("data");
            if (data instanceof JSONObject) {
                replace = obj.getJSONObject("data");
            } else if (data instanceof JSONArray) {
                JSONArray array = (JSONArray) data;
                replace = new JSONObject();
                replace.put("data", array);
            }
        } catch (JSONException e) {
            AppLog.logException(e);
        }

        if (replace == null) {
            replace = new JSONObject();
            try {
                replace.put("data", obj.getString("data"));
            } catch (JSONException e) {
                AppLog.logException(e);
            }
        }

        return replace;
    }

    JSONObject decryptResponse(JSONObject obj) {
        // Only the presence of the "encypt" key picks this branch; its value is never read. "data"
        // is then decrypted as a string.
        if (obj.has("encypt")) {
            String data = obj.optString("data");
            String result = CommonUtils.decrypt(data);
            if (AppLog.isDebuggable()) {
                AppLog.logDebug("decrpt:%s", result);
            }

            // Empty decrypted text becomes an empty object.
            if (StringUtils.isEmpty(result)) {
                return new JSONObject();
            }

            // Otherwise the text is tried as an object, then as an array wrapped under "data", and
            // finally stored as a plain string under "data".
            try {
                return new JSONObject(result);
            } catch (JSONException e) {
                JSONObject newObj = new JSONObject();
                AppLog.logDebug("not JSONObject");
                try {
                    JSONArray array = new JSONArray(result);
                    newObj.put("data", array);
                } catch (JSONException e1) {
                    AppLog.logDebug("not JSONArray");
                    try {
                        newObj.put("data", result);
                    } catch (JSONException e2) {
                        AppLog.logException(e2);
                    }
                }
                return newObj;
            }
        } else {
            return extractData(obj);
        }
    }

    /**
     * Uses the same suffix as the "x" signature in addCommonParams, so sign(s) is the MD5 of s
     * followed by that suffix.
     */
    public static String sign(String data) {
        return Md5Util.md5(data + "_SIGN_SALT");
    }

    /**
     * Copies every parameter into a JSON object, logs the JSON text and returns
     * CommonUtils.encrypt of it. HashMap iteration order means the key order in the JSON is not
     * fixed.
     */
    private String signAndEncode(HashMap<String, String> params) {
        JSONObject obj = new JSONObject();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            try {
                obj.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                AppLog.logException(e);
            }
        }
        String object = obj.toString();
        AppLog.logDebug(object);
        return CommonUtils.encrypt(object);
    }

    /**
     * Each pair ends with "&", so the query always has a trailing ampersand; for example, {a=1}
     * gives "a=1&". A null value is logged and sent as an empty string through urlEncode.
     */
    private String buildQuery(HashMap<String, String> params) {
        StringBuilder buffer = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() == null) {
                AppLog.logError(entry.getKey() + " is null ");
            }
            String value = urlEncode(entry.getValue());
            buffer.append(entry.getKey())
                    .append("=")
                    .append(value)
                    .append("&");
        }

        return buffer.toString();
    }

    public String buildUrl(String path, HashMap<String, String> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        addCommonParams(params);
        String query = buildQuery(params);

        // Any path starting with "http" is used as a full URL and BASE_URL is skipped. Other paths
        // are joined straight after BASE_URL and the app id, with no separator added.
        if (path.startsWith("http")) {
            return path + "?" + query;
        } else {
            return BASE_URL + AppContext.appId + path + "?" + query;
        }
    }

    /**
     * 构造加密请求链接
     */
    public String buildEncryptedUrl(String path, HashMap<String, String> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        addCommonParams(params);
        String result = signAndEncode(params);
        // The encrypted output is URL-encoded again because it goes into the query as "e".
        return BASE_URL + AppContext.appId + path + "?e=" + urlEncode(result);
    }

    /**
     * Unlike buildUrl, the path is used exactly as given, with no BASE_URL in front.
     */
    public String buildPlainUrl(String path, HashMap<String, String> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        addCommonParams(params);
        return path + "?" + buildQuery(params);
    }


    /**
     * Returns null on a network, parse or auth error, and otherwise the unwrapped payload.
     */
    public JSONObject getSyncEncrypted(String path, HashMap<String, String> params) {
        String url = buildEncryptedUrl(path, params);
        return getSync(url);
    }

    public JSONObject getSync(String url) {
        Request request = new Request.Builder().url(url).build();
        JSONObject obj = null;
        try {
            // The body is read whatever the HTTP status, so a non-JSON error page surfaces as
            // JSONException and yields null.
            Response response = client.newCall(request).execute();
            String result = response.body().string();
            AppLog.logDebug("httpGet = " + url + "\nresult = " + result);

            obj = new JSONObject(result);
            // Unlike handleResponse, an auth error ends the call here with null, after the
            // throttled event.
            if (handleAuthError(obj)) {
                AppLog.logDebug("登陆失效2");
                return null;
            }

            return decryptResponse(obj);

        } catch (JSONException | IOException e) {
            AppLog.logError("httpGet = " + url + "\nonFailure = " + e.getMessage());
            ErrorReporter.reportError("网络连接", e.getMessage());
            AppLog.logException(e);
            return null;
        }
    }

    /**
     * Uses the plain query form from buildUrl, not the encrypted form.
     */
    public void getAsync(String path, HashMap<String, String> params, ResultCallback callback) {
        String url = buildUrl(path, params);
        requestAsync(url, callback);
    }

    public void requestAsync(final String url, ResultCallback callback) {
        final ResultCallback wrapped = wrapCallback(callback);
        Request httpRequest = new Request.Builder().url(url).build();
        client.newCall(httpRequest).enqueue(new Callback() {
            @Override
            public void onResponse(Call request, Response response) {
                // When response.isSuccessful() is false the body is not read and NETWORK_ERR is reported.
                if (!response.isSuccessful()) {
                    wrapped.onError(new ErrorCodes(ErrorCode.NETWORK_ERR.getCode()));
                    return;
                }

                try {
                    String result = response.body().string();
                    AppLog.logDebug("httpGet1 = " + url + "\nresult = " + result);
                    // handleResponse reports through wrapped, so success and server error codes
                    // also reach the caller on the main thread.
                    handleResponse(result, wrapped);
                } catch (JSONException e) {
                    // A parse failure maps to JSON_ERR, a body read failure to IO_ERR, and a
                    // transport failure in onFailure to NETWORK_ERR.
                    ErrorReporter.reportError("网络连接", e.getMessage());
                    AppLog.logException(e);
                    wrapped.onError(new ErrorCodes(ErrorCode.JSON_ERR.getCode()));
                } catch (IOException e) {
                    ErrorReporter.reportError("网络连接", e.getMessage());
                    AppLog.logException(e);
                    wrapped.onError(new ErrorCodes(ErrorCode.IO_ERR.getCode()));
                }
            }

            @Override
            public void onFailure(Call request, IOException e) {
                AppLog.logError("httpGet1 = " + url + "\nonFailure = " + e.getMessage());
                ErrorReporter.reportError("网络连接", e.getMessage());
                wrapped.onError(new ErrorCodes(ErrorCode.NETWORK_ERR.getCode()));
            }
        });
    }

    /**
     * Sends a plain GET and only logs the outcome with String.valueOf. Nothing is returned to the
     * caller.
     */
    public void getAndLog(String path, HashMap<String, String> params) {
        getAsync(path, params, new ResultCallback() {
            @Override
            public void onError(Object obj) {
                AppLog.logDebug(String.valueOf(obj));
            }

            @Override
            public void onSuccess(Object obj) {
                AppLog.logDebug(String.valueOf(obj));
            }
        });
    }
}
