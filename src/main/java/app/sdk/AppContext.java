/*
 * Holds the app's process-wide state in static fields: identity values read by initWithContext
 * from manifest meta-data, package info and LocalStorage; three channel-keyed maps of page URLs;
 * and the signed-in user in a LoginInfo that is mirrored to LocalStorage. init or initWithContext
 * must run before any method that reads stats, because stats stays null until then, and hasToken
 * is the only one that checks. initWithContext sets context first, since LocalStorage and the
 * AppLog readers it calls next go through AppContext.context.
 */
package app.sdk;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.promo.UiUtils;
import app.util.CommonUtils;

import java.util.HashMap;

import account.LoginInfo;

public class AppContext {
    public static String appId = "unknown";
    public static String channel = "unknown";
    public static String versionName = "unknown";
    public static int versionCode = 0;
    public static String appName = "unknown";
    public static String language = "unknown";
    public static String nation = "unknown";
    public static String packageName = "unknown";
    public static String uuid;
    public static Context context;
    public static Application application;
    public static String beianNumber;
    public static String docsDir = "docs";

    public static String appDescription = "";
    // The kind of app the upgrade page is for; unset, the page shows the general download.
    public static String appType;
    public static String prefix = "";

    public static String hotKey = "hot1";

    private static LoginInfo stats;

    public static HashMap<String, String> baseParams = new HashMap<>();
    public static HashMap<String, String> extraParams = new HashMap<>();
    public static HashMap<String, String> userParams = new HashMap<>();


    public static void putExtraParam(String k, String v) {
        extraParams.put(k, v);
    }
    public static void putBaseParam(String k, String v) {
        baseParams.put(k, v);
    }
    public static void putUserParam(String k, String v) {
        userParams.put(k, v);
    }

    /**
     * Agreement URLs go into extraParams, privacy URLs into baseParams and member URLs into
     * userParams, so the matching get...ParamsJson methods serialise these URLs keyed by channel.
     */
    public static void setUserAgreementUrl(String channel, String url) {
        putExtraParam(channel, url);
    }

    public static void setPrivacyUrl(String channel, String url) {
        putBaseParam(channel, url);
    }

    public static void setMemberUrl(String channel, String url) {
        putUserParam(channel, url);
    }

    /**
     * The page set for this channel, else the one set for "default"; null when neither is set.
     */
    private static String urlForChannel(HashMap<String, String> urls) {
        // Example: with channel "huawei" and only "default" mapped to page A, the lookup of
        // "huawei" gives null and page A is returned.
        String url = urls.get(channel);
        return url != null ? url : urls.get("default");
    }

    public static String getUserAgreementUrl() {
        return urlForChannel(extraParams);
    }

    public static String getPrivacyUrl() {
        return urlForChannel(baseParams);
    }

    public static String getHelpUrl() {
        return UiUtils.buildHelpUrl(appDescription, 0);
    }

    public static String getExtraParamsJson() {
        return CommonUtils.toJson(extraParams);
    }

    public static void clearLoginInfo() {
        AppLog.logDebug("清除登陆凭证");
        // Only the in-memory login is cleared; clearLogin also deletes the stored copy.
        stats.clear();
    }

    public static String getVersionLabel() {
        // Example: versionName "1.2", versionCode 5 and channel "store" give "1.2.5.store".
        return versionName + "." + versionCode + "." + channel;
    }


    public static String getStatsKey() {
        return stats.token;
    }

    public static String getBaseParamsJson() {
        return CommonUtils.toJson(baseParams);
    }

    public static String getUserParamsJson() {
        return CommonUtils.toJson(userParams);
    }

    public static int getStatsCount() {
        return stats.userId;
    }

    /**
     * The value is cached in the static field after the first call. A stored value that is
     * missing, expired or empty is replaced by a new UUID, which is persisted so later runs reuse
     * it.
     */
    public static String getUuid() {
        if (uuid != null)
            return uuid;
        String localUuid = LocalStorage.getStringIfValid("uuid");
        if (localUuid == null || localUuid.isEmpty()) {
            uuid = CommonUtils.createUuid();
            LocalStorage.putString("uuid", uuid);
            return uuid;
        }
        uuid = localUuid;
        return uuid;
    }

    /**
     * Stores the user id and token that sign the requests (as "u" and the key of "x"), in memory
     * and in LocalStorage.
     */
    public static void saveLogin(int uid, String token) {
        stats.set(uid, token);
        LocalStorage.putInt("login_uid", uid);
        LocalStorage.putString("login_token", token);
    }

    public static boolean hasToken() {
        return stats != null && stats.token != null && !stats.token.isEmpty();
    }

    public static void clearLogin() {
        clearLoginInfo();
        LocalStorage.remove("login_uid");
        LocalStorage.remove("login_token");
    }

    public static String getUid() {
        return String.valueOf(stats.userId);
    }

    public static Boolean hasStats() {
        // A user counts as present only when the user id is above zero, and getInt3's default of 0
        // counts as absent.
        return stats.userId > 0;
    }

    public static void init(Application app) {
        application = app;
        initWithContext(app.getApplicationContext());
    }

    public static void initWithContext(Context ctx) {
        context = ctx;
        appId = AppLog.getAppId(ctx);
        channel = AppLog.getChannel(ctx);
        nation = AppLog.getNation(ctx);
        beianNumber = AppLog.getBeianNumber();

        AppLog.logEnabled = LocalStorage.contains3("LOG_ENABLE");

        AppLog.initLanguage();

        // Each call replaces any earlier LoginInfo. A stored token with no stored uid comes back
        // with uid 0.
        stats = new LoginInfo();
        // The login saved by saveLogin is taken up again, so a restart keeps the user.
        if (LocalStorage.contains3("login_token"))
            stats.set(LocalStorage.getInt3("login_uid"), LocalStorage.getStringIfValid("login_token"));

        // If the package lookup fails, each field not yet assigned keeps its default of "unknown"
        // or 0.
        try {
            PackageManager pMgr = ctx.getPackageManager();
            PackageInfo pInfo = pMgr.getPackageInfo(ctx.getPackageName(), 0);
            versionName = pInfo.versionName;
            versionCode = pInfo.versionCode;
            appName = ctx.getApplicationInfo().loadLabel(pMgr).toString();
            packageName = ctx.getPackageName();
        } catch (Exception e) {
            AppLog.logException(e);
        }
        // This ends in AppLog.lifecycleHooks.onFinish(), so lifecycleHooks must be set before init
        // runs.
        initStats(ctx);

    }

    private static void initStats(Context context) {
        AppLog.onAppCreated(context);
    }


    /**
     * The in-memory user id and token are replaced by id and action without being persisted, and
     * id is then passed to lifecycleHooks.onProgress.
     */
    public static void recordStat(int id, String action) {
        stats.set(id, action);
        AppLog.lifecycleHooks.onProgress(id);
    }
}
