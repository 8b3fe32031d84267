/*
 * Keeps the app's account state in one lazily created instance: the fetched cloud settings, the
 * cached user profile, and the init and ready flags. Startup runs through startSdkFlow, which
 * fetches settings (retrying every second on failure), then restores the profile from a stored
 * token, and finally marks the manager ready and posts event 100. Each login method sends its
 * request through the API service and hands the JSON reply to handleLoginResult, or to
 * handleBindResult for the bind variants. Every profile change passes through applyUserInfo, which
 * also sets the platform ID and posts event 103; logout and event 105 clear the profile again.
 */
package app.account;

import app.account.ApiService;
import app.account.OfficeEditorMgr;
import app.account.WeChatManager;
import app.model.ApiClient;
import app.model.CloudConfig;
import app.model.LoginRequest;
import app.model.PlatformInfo;
import app.model.UserInfo;
import app.callback.ActionCallback;
import app.callback.BoolCallback;
import app.callback.ResultCallback;
import app.sdk.AppContext;
import app.sdk.AppLog;
import app.sdk.LocalStorage;
import app.event.EventBus;
import app.event.EventListener;
import app.resources.ResourceIds;
import app.ui.BindNoticeDialog;
import app.ui.ToastUtil;
import config.AppConfig;

import org.json.JSONObject;

public class AccountManager {
    private static AccountManager instance;
    /**
     * Settings from the last successful fetch; null until fetchSdkSettings succeeds, and read by
     * getSetting and getApiClient.
     */
    public CloudConfig sdkSettings;

    /**
     * Set by initSdk only after all its init steps have returned, so they run at most once per
     * successful pass.
     */
    private boolean inited = false;
    /**
     * Set only by onInitFinished, that is after settings were fetched and the auto login ended
     * either way; waitUntilReady checks it.
     */
    private boolean ready = false;

    /**
     * Cached profile; it counts as a login only together with a stored token, see isLoggedIn.
     */
    private UserInfo userInfo;

    /**
     * Only fetches the cloud settings; the token is not checked here.
     */
    private void fetchSettings(final ResultCallback<Boolean> callback) {
        fetchSdkSettings(callback);
    }

    /**
     * Without a stored token there is nothing to restore, so it fails at once with a null error;
     * startSdkFlow treats success and failure alike.
     */
    private void autoLogin(final ResultCallback<Boolean> callback) {
        if (!AppContext.hasToken()) {
            callback.onError(null);
            return;
        }
        loadUserInfo(callback);
    }

    /**
     * The settings are stored before the callback runs, so a caller can read getSetting from
     * onSuccess; the callback receives null rather than true, and a null callback is allowed.
     */
    private void fetchSdkSettings(final ResultCallback<Boolean> callback) {
        ApiService.getInstance().getCloudConfig(new ResultCallback<CloudConfig>() {
            @Override
            public void onError(Object errorMsg) {
                if (callback == null) return;
                callback.onError(errorMsg);
            }

            @Override
            public void onSuccess(CloudConfig data) {
                setSdkSettings(data);
                if (callback == null) return;
                callback.onSuccess(null);
            }
        });
    }

    /**
     * type goes to the bind dialog: 1 from wxBindLogin, 2 from phoneBindLogin, 3 from
     * googleBindLogin, 4 from emailBindLogin. An empty or missing token (optString returns ""
     * then) takes the handleUuidLogin path, which reloads the profile with the token already
     * stored.
     */
    private void handleBindResult(int type, JSONObject json, final ResultCallback<Boolean> callback) {
        String token = json.optString("token");
        if (token.isEmpty()) {
            handleUuidLogin(json, callback);
        } else {
            // A token in the response stops the flow: the notice dialog is shown and the call fails either way
            BindNoticeDialog dialog = BindNoticeDialog.newInstance(type);
            dialog.showDialogWithListener(WeChatManager.getInstance().activity, new ActionCallback() {
                @Override
                public void onConfirm() {
                    callback.onError(ResourceIds.bindRequired);
                }

                @Override
                public void onCancel() {
                    callback.onError(ResourceIds.bindRequired);
                }
            });
        }
    }

    /**
     * Missing fields are saved as uid 0 and an empty token, since optInt and optString fall back
     * to those. When islogin is false the OAID upload is sent with 4 if compression is enabled,
     * else 3. Event 101 is posted only after the profile loaded, and the caller receives islogin,
     * not the load result; a failed profile load reports its error while uid and token stay saved.
     */
    private void handleLoginResult(JSONObject json, final ResultCallback<Boolean> callback) {
        int uid = json.optInt("uid");
        String token = json.optString("token");
        AppContext.saveLogin(uid, token);
        final boolean islogin = json.optBoolean("islogin");
        if (!islogin) {
            if (AppConfig.compressEnabled) ApiService.getInstance().uploadOaid(4);
            else ApiService.getInstance().uploadOaid(3);
        }
        loadUserInfo(new ResultCallback<Boolean>() {
            @Override
            public void onError(Object errorMsg) {
                callback.onError(errorMsg);
            }

            @Override
            public void onSuccess(Boolean data) {
                EventBus.getInstance().post(101);
                callback.onSuccess(islogin);
            }
        });
    }

    /**
     * Unlike handleLoginResult it saves nothing, so it relies on a token stored earlier; without
     * one loadUserInfo fails with a null error. Example: the reply {"islogin": true} with no token
     * reloads the profile, posts 101 and passes true to the caller.
     */
    private void handleUuidLogin(JSONObject json, final ResultCallback<Boolean> callback) {
        final Boolean islogin = json.optBoolean("islogin");
        loadUserInfo(new ResultCallback<Boolean>() {
            @Override
            public void onError(Object errorMsg) {
                callback.onError(errorMsg);
            }

            @Override
            public void onSuccess(Boolean data) {
                EventBus.getInstance().post(101);
                callback.onSuccess(islogin);
            }
        });
    }

    /**
     * Retry path for startSdkFlow when settings could not be fetched: the whole flow runs again on
     * the main thread after 1000 ms, with no limit on attempts.
     */
    private void scheduleInit() {
        AppLog.runOnMainThreadDelayed(1000, () -> startSdkFlow());
    }

    /**
     * Event 100 releases every listener added by waitUntilReady; 101 follows only when the auto
     * login left both a token and a profile.
     */
    private void onInitFinished() {
        this.ready = true;
        EventBus.getInstance().post(100);
        if (isLoggedIn()) {
            EventBus.getInstance().post(101);
        }
    }

    /**
     * Created on the first call and reused by every later one.
     */
    public static AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    /**
     * On event 105 the session ends: logout, a default error toast, then event 103.
     */
    void registerLogoutListener() {
        EventBus.getInstance().register(105, (data) -> {
            logout();
            ToastUtil.showDefaultError();
            EventBus.getInstance().post(103);
        });
    }

    /**
     * inited is set only after every step returns, so if one throws, the next call runs all of
     * them again.
     */
    public void initSdk() {
        if (inited) return;
        AppLog.init();
        SdkBootstrap.getInstance().init();
        ApiService.getInstance().uploadOaid(1);
        inited = true;
        AppLog.logDebug("sdk inited");
    }

    public boolean isReady() {
        return this.ready;
    }

    /**
     * Needs both a stored token and a cached profile; a profile still cached after the token is
     * gone counts as logged out.
     */
    public Boolean isLoggedIn() {
        if (!AppContext.hasToken()) return false;
        return userInfo != null;
    }

    public Boolean isUserFlagOne() {
        if (userInfo == null) return false;
        return userInfo.isFlagOne();
    }

    public boolean isVip() {
        if (userInfo == null) return false;
        return userInfo.isVip();
    }

    /**
     * True once markFirstLaunch has stored "mmkv_first_in", that is once the first start was
     * accepted; the consent dialog is then skipped.
     */
    public boolean isFirstLaunch() {
        return LocalStorage.getBoolean3("mmkv_first_in");
    }

    public Boolean isUserBound() {
        if (userInfo == null) return false;
        return userInfo.isBound();
    }

    /**
     * The stored login is cleared before event 102 is posted; applyUserInfo(null) then clears the
     * platform ID and posts 103.
     */
    public void logout() {
        AppContext.clearLogin();
        EventBus.getInstance().post(102);
        applyUserInfo(null);
        OfficeEditorMgr.getInstance().clear();
    }

    /**
     * resetOldAccount goes to the API unchanged; the reply is handled by handleBindResult with
     * type 2.
     */
    public void phoneBindLogin(String phone, String code, boolean resetOldAccount,
                               final ResultCallback<Boolean> callback) {
        ApiService.getInstance().phoneBindLogin(phone, code, resetOldAccount, new ResultCallback<JSONObject>() {
            @Override
            public void onError(Object errorMsg) {
                callback.onError(errorMsg);
            }

            @Override
            public void onSuccess(JSONObject data) {
                handleBindResult(2, data, callback);
            }
        });
    }

    public void phoneLogin(String phone, String code, final ResultCallback<Boolean> callback) {
        ApiService.getInstance().phoneLogin(phone, code, new ResultCallback<JSONObject>() {
            @Override
            public void onError(Object errorMsg) {
                callback.onError(errorMsg);
            }

            @Override
            public void onSuccess(JSONObject data) {
                handleLoginResult(data, callback);
            }
        });
    }

    /**
     * Stores the first-launch flag before initSdk, so isInitAllowed also passes from then on.
     */
    public void onAppStart() {
        markFirstLaunch();
        initSdk();
    }

    /**
     * With no stored token it fails at once with a null error and sends no request. On success the
     * profile passes through applyUserInfo before the callback gets true, so isLoggedIn already
     * holds inside that callback.
     */
    public void loadUserInfo(final ResultCallback<Boolean> callback) {
        if (!AppContext.hasToken()) {
            callback.onError(null);
            return;
        }
        ApiService.getInstance().getUserInfo(new ResultCallback<UserInfo>() {
            @Override
            public void onError(Object errorMsg) {
                if (callback == null) return;
                callback.onError(errorMsg);
            }

            @Override
            public void onSuccess(UserInfo data) {
                applyUserInfo(data);
                if (callback == null) return;
                callback.onSuccess(true);
            }
        });
    }

    /**
     * Event 106 follows the stored flag; clearFirstLaunch removes it again.
     */
    public void markFirstLaunch() {
        LocalStorage.putBoolean("mmkv_first_in", true);
        EventBus.getInstance().post(106);
    }

    public void setSdkSettings(CloudConfig data) {
        sdkSettings = data;
    }

    /**
     * For a non-null profile a debuggable build copies the device ID into it and leaves the
     * platform ID unchanged, while other builds set the platform ID from data.platform.id when
     * platform is present. A null profile clears the platform ID. Event 103 is posted in every
     * case.
     */
    public void applyUserInfo(UserInfo data) {
        setUserInfo(data);
        if (data != null) {
            if (AppLog.isDebuggable()) {
                userInfo.setDeviceId(DeviceInfo.getInstance().getDeviceId());
            } else {
                PlatformInfo platformInfo = data.platform;
                if (platformInfo != null) {
                    setPlatformId(String.valueOf(platformInfo.id));
                }
            }
        } else {
            setPlatformId(null);
        }
        EventBus.getInstance().post(103);
    }

    /**
     * Set through a static UserInfo method, not on the cached profile instance.
     */
    public void setPlatformId(String platformId) {
        UserInfo.setPlatformId(platformId);
    }

    public LoginRequest buildAccountRequest(String username, String password) {
        return ApiService.getInstance().getTmpUploadSign(username, password);
    }

    public LoginRequest buildPhoneRequest(String phone) {
        return ApiService.getInstance().getOssUploadSign(phone);
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Whether this does anything depends on isInitAllowed.
     */
    public void initSdkIfAllowed() {
        if (isInitAllowed()) {
            initSdk();
        }
    }

    /**
     * An existing login is reported as an error with a null message; ensureLoggedIn checks
     * isLoggedIn first so it never hits this case.
     */
    public void loginByUuid(final ResultCallback<Boolean> callback) {
        if (isLoggedIn()) {
            callback.onError(null);
            return;
        }
        ApiService.getInstance().uuidLogin(new ResultCallback<JSONObject>() {
            @Override
            public void onError(Object errorMsg) {
                callback.onError(errorMsg);
            }

            @Override
            public void onSuccess(JSONObject data) {
                handleLoginResult(data, callback);
            }
        });
    }

    /**
     * The reply is handled by handleBindResult with type 1.
     */
    public void wxBindLogin(String code, String loginType, boolean resetOldAccount,
                       final ResultCallback<Boolean> callback) {
        ApiService.getInstance().wxBindLogin(code, loginType, resetOldAccount, new ResultCallback<JSONObject>() {
            @Override
            public void onError(Object errorMsg) {
                callback.onError(errorMsg);
            }

            @Override
            public void onSuccess(JSONObject data) {
                handleBindResult(1, data, callback);
            }
        });
    }

    public void wxLogin(String code, String loginType, final ResultCallback<Boolean> callback) {
        ApiService.getInstance().wxLogin(code, loginType, new ResultCallback<JSONObject>() {
            @Override
            public void onError(Object errorMsg) {
                callback.onError(errorMsg);
            }

            @Override
            public void onSuccess(JSONObject data) {
                handleLoginResult(data, callback);
            }
        });
    }

    /**
     * The platform ID is cleared first so a value from an earlier run is not reported before the
     * profile loads. initSdkIfAllowed and the listener registration run right away, not after the
     * fetch; readiness comes later through onInitFinished. On fetch failure scheduleInit calls
     * this method again after a second, so these two steps run again on each retry.
     */
    public void startSdkFlow() {
        setPlatformId(null);
        fetchSettings(new ResultCallback<Boolean>() {
            @Override
            public void onError(Object errorMsg) {
                scheduleInit();
            }

            @Override
            public void onSuccess(Boolean data) {
                autoLogin(new ResultCallback<Boolean>() {
                    @Override
                    public void onError(Object errorMsg) {
                        onInitFinished();
                    }

                    @Override
                    public void onSuccess(Boolean data) {
                        onInitFinished();
                    }
                });
            }
        });
        initSdkIfAllowed();
        registerLogoutListener();
    }

    /**
     * Outside test mode it only reports whether a profile is cached, with no token check and no
     * login attempt. In test mode a missing login starts a uuid login, and UuidLoginCallback
     * passes the outcome on.
     */
    public void ensureLoggedIn(BoolCallback<Boolean> callback) {
        if (!AppConfig.testMode) {
            callback.onResult(userInfo != null);
            return;
        }
        if (isLoggedIn()) {
            callback.onResult(true);
        } else {
            loginByUuid(new UuidLoginCallback(AccountManager.this, callback));
        }
    }

    /**
     * Undoes markFirstLaunch, so isFirstLaunch no longer finds the stored flag.
     */
    public void clearFirstLaunch() {
        LocalStorage.remove("mmkv_first_in");
    }

    public void emailBindLogin(String email, String code, boolean resetOldAccount,
                             final ResultCallback<Boolean> callback) {
        ApiService.getInstance().emailBindLogin(email, code, resetOldAccount, new ResultCallback<JSONObject>() {
            @Override
            public void onError(Object errorMsg) {
                callback.onError(errorMsg);
            }

            @Override
            public void onSuccess(JSONObject data) {
                handleBindResult(4, data, callback);
            }
        });
    }

    public void emailLogin(String email, String code, final ResultCallback<Boolean> callback) {
        ApiService.getInstance().emailLogin(email, code, new ResultCallback<JSONObject>() {
            @Override
            public void onError(Object errorMsg) {
                callback.onError(errorMsg);
            }

            @Override
            public void onSuccess(JSONObject data) {
                handleLoginResult(data, callback);
            }
        });
    }

    /**
     * Calls back immediately when already ready. Otherwise it waits for event 100. Each pending
     * waiter has its own listener, which removes itself once it fires.
     */
    public void waitUntilReady(final BoolCallback callback) {
        if (isReady()) {
            callback.onResult(null);
        } else {
            // One-shot listener: removes itself on the first ready event
            final EventListener[] holder = new EventListener[1];
            holder[0] = data -> {
                if (holder[0] != null) {
                    EventBus.getInstance().unregister(holder[0]);
                    holder[0] = null;
                }
                callback.onResult(null);
            };
            EventBus.getInstance().register(100, holder[0]);
        }
    }

    /**
     * Reads the last fetched settings, which exist once isReady is true, since ready is only set
     * after a successful fetch.
     */
    public String getSetting(String key) {
        return sdkSettings.get(key);
    }

    public void query(String uuid, ResultCallback<String> callback) {
        ApiService.getInstance().getSmsCode(uuid, callback);
    }

    /**
     * Prefers the uid of a logged-in profile; otherwise falls back to the uid stored in
     * AppContext, which handleLoginResult saves.
     */
    public String getUserId() {
        UserInfo userInfo = AccountManager.getInstance().getUserInfo();
        if (userInfo != null) {
            return String.valueOf(userInfo.uid);
        }
        return AppContext.getUid();
    }

    /**
     * Returns null when the token is gone, even if a profile is still cached.
     */
    public UserInfo getUserInfo() {
        if (!isLoggedIn()) return null;
        return userInfo;
    }

    /**
     * Returns null when no settings were fetched yet; the catch turns the exception from a null
     * sdkSettings into that result.
     */
    public ApiClient getApiClient() {
        try {
            return sdkSettings.apiClient;
        } catch (Exception e) { }
        return null;
    }

    /**
     * extraParams goes to the API unchanged; the reply is handled by handleBindResult with type 3.
     */
    public void googleBindLogin(String googleId, JSONObject extraParams, boolean resetOldAccount,
                                final ResultCallback<Boolean> callback) {
        ApiService.getInstance().googleBindLogin(googleId, extraParams, resetOldAccount, new ResultCallback<JSONObject>() {
            @Override
            public void onError(Object errorMsg) {
                callback.onError(errorMsg);
            }

            @Override
            public void onSuccess(JSONObject data) {
                handleBindResult(3, data, callback);
            }
        });
    }

    public void googleLogin(String googleId, JSONObject extraParams,
                                   final ResultCallback<Boolean> callback) {
        ApiService.getInstance().googleLogin(googleId, extraParams, new ResultCallback<JSONObject>() {
            @Override
            public void onError(Object errorMsg) {
                callback.onError(errorMsg);
            }

            @Override
            public void onSuccess(JSONObject data) {
                handleLoginResult(data, callback);
            }
        });
    }

    /**
     * With analytics disabled init is always allowed; otherwise only once markFirstLaunch has
     * stored the first-launch flag.
     */
    public boolean isInitAllowed() {
        if (!AppConfig.analyticsEnabled) return true;
        return LocalStorage.getBoolean3("mmkv_first_in");
    }

    /** Fetches the profile again; the callback gets whether it came. */
    public void fetchUserInfo(BoolCallback<Boolean> callback) {
        loadUserInfo(new ResultCallback<Boolean>() {
            @Override
            public void onError(Object errorMsg) {
                callback.onResult(false);
            }

            @Override
            public void onSuccess(Boolean data) {
                callback.onResult(true);
            }
        });
    }

    /** Has the backend mail a login code to the address. */
    public void sendEmailCode(String email, ResultCallback<JSONObject> callback) {
        ApiService.getInstance().getEmailCode(email, callback);
    }
}
