/*
 * Routes the app's sign-in choices (phone, email, WeChat, Google) to AccountManager, picking the
 * bind variant when a user is already logged in and the plain login otherwise. WeChat flows go
 * through AppLog.payHelper after checking that the app is installed; Google sign-in goes through
 * the activity as a WebBridge. Most entry methods store the caller's activity in the shared
 * activity field. It also builds a device description string.
 */
package app.account;

import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;

import app.sdk.AppContext;
import app.sdk.AppLog;
import app.callback.ResultCallback;
import app.callback.SdkCallback;
import app.model.ErrorCodes;
import app.resources.ResourceIds;
import app.util.AuthUtils;
import app.ui2.WebBridge;
import config.AppConfig;

import org.json.JSONObject;

public class WeChatManager {


    private static WeChatManager instance;

    public static WeChatManager getInstance() {
        if (instance == null)
            instance = new WeChatManager();
        return instance;
    }
    /**
     * PLATFORM_APP is sent by bindWeChat and PLATFORM_AMP by authorizeWeChat.
     */
    public static String PLATFORM_APP = "app";
    public static String PLATFORM_AMP = "amp";

    /**
     * Last activity passed to an entry method; loginWithGoogle relies on it implementing
     * WebBridge.
     */
    public AppCompatActivity activity;



    // Returns the code of a "wx_login_success" JSON result, or null.
    private static String parseLoginCode(String result) {
        // Invalid JSON is logged and null returned, since resultCode is still null when the parse
        // throws.
        String resultCode = null;
        try {
            if (result == null) return null;
            if (result.isEmpty()) return null;
            JSONObject resultJson = new JSONObject(result);
            String action = resultJson.optString("action");
            // Any other action, a missing one included, yields null.
            if (!"wx_login_success".equals(action)) return null;
            // optString gives an empty string when "code" is absent, so callers must check for
            // empty as well as null.
            resultCode = resultJson.optString("code");
        } catch (Exception ex) {
            AppLog.logException(ex);
        }
        return resultCode;
    }

    public void loginByPhone(AppCompatActivity mainActivity, String phone, String code, final ResultCallback<Boolean> callback) {
        this.activity = mainActivity;

        // The logged-in state picks the bind route, otherwise a plain login.
        if (AccountManager.getInstance().isLoggedIn())
            AccountManager.getInstance().phoneBindLogin(phone, code,  AppConfig.debugMode, callback);
        else
            AccountManager.getInstance().phoneLogin(phone, code, callback);
    }

    public void authorizeWeChat(AppCompatActivity activity, final ResultCallback<Boolean> callback) {
        this.activity = activity;

        if (!AppLog.payHelper.isInstalled()){
            // Without the app installed the callback gets a fixed message string and no request is
            // made.
            callback.onError("请安装微信");
            return;
        }
        AppLog.payHelper.requestLoginCode(new SdkCallback() {
            @Override
            public void onSuccess(Object data) {
                String regData = (String) data;
                // Example: {"action":"wx_login_success","code":"abc"} gives "abc"; a different
                // action gives null and the raw data is reported as the error.
                String code = parseLoginCode(regData);
                if (code == null || code.isEmpty()) {
                    callback.onError(data);
                    return;
                }

                if (AccountManager.getInstance().isLoggedIn())
                    AccountManager.getInstance().wxBindLogin(code, PLATFORM_AMP, AppConfig.debugMode, callback);
                else
                    AccountManager.getInstance().wxLogin(code, PLATFORM_AMP, callback);
            }

            @Override
            public void onCancel(Object errorMessage) {
                // A cancel is reported as the ResourceIds.AUTH_FAILED value itself, not a
                // looked-up string.
                callback.onError(ResourceIds.AUTH_FAILED);
            }

            @Override
            public void onError(Object errorMessage) {
                callback.onError(errorMessage);
            }
        });

    }

    public void bindWeChat(AppCompatActivity mainActivity, final ResultCallback<Boolean> callback) {
        this.activity = mainActivity;
        if (!AppLog.payHelper.isInstalled()){
            callback.onError("请安装微信");
            return;
        }

        AppLog.payHelper.requestAuthorize(new SdkCallback() {
            @Override
            public void onSuccess(Object data) {
                String regData = (String) data;
                // Unlike authorizeWeChat, the raw SDK result is passed on as the code without
                // parsing.
                if (AccountManager.getInstance().isLoggedIn())
                    AccountManager.getInstance().wxBindLogin(regData, PLATFORM_APP, AppConfig.debugMode, callback);
                else
                    AccountManager.getInstance().wxLogin(regData, PLATFORM_APP, callback);
            }

            @Override
            public void onCancel(Object errorMessage) {
                callback.onError(ResourceIds.AUTH_FAILED);
            }

            @Override
            public void onError(Object errorMessage) {
                if (errorMessage instanceof String) {
                    String errStr = (String) errorMessage;
                    // Results containing errcode=-4 or errcode=-2 become the localized
                    // WECHAT_ERROR message; other errors pass through unchanged.
                    if (errStr.contains("errcode=-4") || errStr.contains("errcode=-2")) {
                        callback.onError(AppContext.context.getString(ResourceIds.WECHAT_ERROR));
                        return;
                    }
                }
                callback.onError(errorMessage);
            }

        });
    }

    public void loginByGoogleAccount(JSONObject account, final ResultCallback<Boolean> callback) {
        // The "googleid" field names the account and is empty if the field is missing.
        String accountName = account.optString("googleid");
        if (AccountManager.getInstance().isLoggedIn())
            AccountManager.getInstance().googleBindLogin(accountName, account, AppConfig.debugMode, callback);
        else
            AccountManager.getInstance().googleLogin(accountName, account, callback);
    }

    public void loginByEmail(AppCompatActivity mainActivity, String email, String code, final ResultCallback<Boolean> callback) {
        this.activity = mainActivity;
        if (AccountManager.getInstance().isLoggedIn())
            AccountManager.getInstance().emailBindLogin(email, code, AppConfig.debugMode, callback);
        else
            AccountManager.getInstance().emailLogin(email, code, callback);
    }


    public String getDeviceInfo() {
        String mac = AuthUtils.getHardwareId();
        // Layout: "V" then versionName.versionCode.channel, two spaces,
        // appName.versionName.release.sdk, then a fixed literal line, then display.brand and the
        // hardware id on their own lines.
        String res = "V" + AppContext.versionName + "." + AppContext.versionCode + "." + AppContext.channel + "  " + AppContext.appName + "." + AppContext.versionName + "." + Build.VERSION.RELEASE + "." + Build.VERSION.SDK_INT + "\n2026-08-18 03:50:39\n" + Build.DISPLAY + "." + Build.BRAND + "\n" + mac;
        if (AppLog.isDebuggable())
            res = "DEBUG." + res;
        return res;
    }

    public void loginWithGoogle(AppCompatActivity mainActivity, final ResultCallback<Boolean> callback) {
        this.activity = mainActivity;
        // Throws ClassCastException if the stored activity is not a WebBridge.
        WebBridge bridge = (WebBridge) activity;
        bridge.signInWithGoogle(new ResultCallback<JSONObject>() {
            @Override
            public void onError(Object errorMessage) {
                // Every sign-in failure is reported as ErrorCodes.GENERAL, dropping the original
                // error.
                callback.onError(ErrorCodes.GENERAL);
            }

            @Override
            public void onSuccess(JSONObject auth) {
                loginByGoogleAccount(auth, callback);
            }
        });
    }

    /**
     * True only for a logged-in user whose info is not a guest.
     */
    public boolean isLoggedOut() {
        if (!AccountManager.getInstance().isLoggedIn())
            return false;
        return !AccountManager.getInstance().getUserInfo().isGuest();
    }

    /**
     * True only for a logged-in user whose info is a guest.
     */
    public boolean isLoggedIn() {
        if (!AccountManager.getInstance().isLoggedIn())
            return false;
        return AccountManager.getInstance().getUserInfo().isGuest();
    }


}
