/*
 * Static helpers for diagnostics and environment lookups: log output gated by a debuggable build
 * or logEnabled, posting work to the main thread or a background thread, and reading manifest
 * meta-data, the locale and the SIM country. The app supplies the hook fields, and onExit,
 * onAppCreated and setLoginListener use them without null checks. getChannel and getNation store
 * their first result in LocalStorage and return the stored value afterwards, so later changes to
 * the manifest or SIM are not picked up. Most lookups go through AppContext.context, which must be
 * set first.
 */
package app.sdk;

import app.ui2.NativeBridge;
import app.ui2.OaidProvider;
import app.http.OkHttpFactory;
import app.logging.EchoLogger;
import app.ui2.PageEventListener;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;

import app.callback.BoolCallback;
import app.callback.ReadyNotifier;
import app.callback.Task;

import app.util.LocaleWrapper;
import app.util.StringUtils;

import config.AppConfig;

import java.util.Locale;

/**
 * 环境诊断
 */
public class AppLog {
    public static boolean logEnabled;
    public static PageEventListener lifecycleHooks;
    // 登陆事件
    public static OaidProvider loginHooks;
    public static NativeBridge exitHooks;
    // WeChat (the open SDK) and Alipay (a stand-in)
    public static PayBridge payHelper = new WeChatBridge();
    public static EchoLogger logger;
    public static identity.OaidProvider oaidProvider;
    public static OkHttpFactory httpFactory;

    // 通知应用退出
    public static void onExit() {
        // On restricted brands the login hooks are reset before lifecycleHooks.onStart();
        // exitHooks is released only when set.
        if (AppConfig.isRestrictedBrand())
          loginHooks.reset();
        lifecycleHooks.onStart();
        if (exitHooks != null)
            exitHooks.release();
    }

    public static void onAppCreated(Context context) {
        lifecycleHooks.onFinish();
    }

    /** Turns the debug log on when the app's config asks for it. */
    public static void init() {
        // This only ever turns logging on. initWithContext overwrites logEnabled from the stored
        // LOG_ENABLE flag, so calling init after it keeps the config's setting.
        if (AppConfig.logEnabled)
            logEnabled = true;
    }

    public static void initLanguage() {
        // The wrapper's language is used when present; otherwise the device locale string, such as
        // "zh_CN", is used.
        String language = LocaleWrapper.getLanguage();
        if (!StringUtils.isEmpty(language))
            AppContext.language = language;
        else
            AppContext.language = AppLog.getLocaleString(AppContext.context);
        logDebug("AppInfo.appLanguage = " + AppContext.language);
    }

    /**
     * Wraps the exception so that checked exceptions can be thrown from code that does not declare
     * them.
     */
    public static void rethrow(Exception e) {
        throw new RuntimeException(e);
    }

    public static void runIfFragmentAdded(Fragment f, Runnable action) {
        // Skips detached fragments, because requireActivity() would throw for them.
        if (!f.isAdded())
            return;
        runIfActivityAlive(f.requireActivity(), action);
    }

    public static void runIfActivityAlive(Activity activity, Runnable action) {
        // The action is dropped for a null or destroyed activity. runOnUiThread runs it at once
        // when already on the UI thread, and queues it otherwise.
        if (activity == null || activity.isDestroyed())
            return;
        activity.runOnUiThread(action);
    }

    public static void runOnMainThread(Runnable action) {
        // A new Handler is made on each call, and the action is always queued, even when the
        // caller is already on the main thread.
        new Handler(Looper.getMainLooper()).post(action);
    }

    public static void runOnMainThreadDelayed(int delay, Runnable action) {
        new Handler(Looper.getMainLooper()).postDelayed(action, delay);
    }

    //自动使用在主线程上
    public static void runOnActivityDelayed(Activity ac, int delay, Runnable action) {
        // delay is in milliseconds, and ac must not be null.
        new Handler(ac.getMainLooper()).postDelayed(action, delay);
    }

    /**
     * When the Application is not a ReadyNotifier, the cast throws and is swallowed, or a null
     * application casts to null; either way listener stays null and the task runs at once on the
     * caller's thread.
     */
    public static void runWhenReady(Task runnable) {
        ReadyNotifier listener = null;
        try {
            listener = (ReadyNotifier) AppContext.application;
        } catch (Exception e) {
        }
        if (listener == null)
            runnable.run();
        else {
            listener.whenReady(() -> runnable.run());
        }
    }

    public static void logScanStart() {
        logDebug("scan start");
    }

    public static void logDebug(String format, Object... args) {
        logDebugWithPrefix(null, format, args);
    }

    /**
     * Nothing is printed unless the build is debuggable or logEnabled is set. With no args, format
     * is logged verbatim, so logDebug("50%") is safe; with args it goes through String.format.
     */
    public static void logDebugWithPrefix(String prefix, String format, Object... args) {
        if (isDebuggable() || logEnabled) {
            String prefixString = "";
            if (prefix != null)
                prefixString = prefix + " : ";

            if (args.length <= 0) {
                Log.d("priratra_log", prefixString + format);
            } else
                Log.d("priratra_log", prefixString + String.format(format, args));
        }
    }


    /**
     * Always logs regardless of the flags, but prints the stack trace only in debuggable builds. A
     * null message falls back to the exception's toString().
     */
    public static void logException(Throwable e) {
        if (isDebuggable())
            e.printStackTrace();
        String msg = e.getMessage();
        if (msg == null)
            msg = e.toString();
        Log.e("priratra_log_err", msg);
    }

    /**
     * A null format is ignored.
     */
    public static void logError(String format, Object... args) {
        if (format == null)
            return;
        if (args.length == 0)
            Log.e("priratra_log", format);
        else
            Log.e("priratra_log", String.format(format, args));
    }



    /**
     * Tri-state cache: -1 means not yet computed, 1 means debuggable and 0 means not. isDebuggable
     * fills it on its first call and needs AppContext.context by then.
     */
    private static long debuggableCache = -1;

    /** Set to stop the tip dialog shown while a system permission prompt is up. */
    public static boolean permissionTipDisabled = false;

    public static boolean isPermissionTipDisabled() {
        return permissionTipDisabled;
    }

    public static boolean isDebuggable() {
        if (debuggableCache == -1) {
            Context context = AppContext.context;
            debuggableCache = (context.getApplicationInfo() != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) ? 1 : 0;
        }
        return debuggableCache == 1;
    }

    public static boolean isChinese() {
        // Any "zh" in the lowercased locale string counts; for example "zh_TW" and "zh_CN" both
        // give true.
        String locale = getLocaleString(AppContext.context);
        locale = locale.toLowerCase();
        return locale.indexOf("zh") >= 0;
    }

    public static boolean isGlobalBuild() {
      return isGlobalBuildFor(AppContext.context);
    }

    public static boolean isGlobalBuildFor(Context context) {
      // readMetaData returns the text "null" for a missing key, so nation is never null here and
      // equals cannot throw.
      String nation = readMetaData(context, "APP_NATION");
      return nation.equals("global");
    }

    public static String getFileProviderAuthority() {
        return AppContext.packageName + ".velritec3libs.fileprovider";
    }

    public static String getChannel(Context context) {
        // The first manifest value is stored under user_channel, and later calls return the stored
        // value.
        if (LocalStorage.contains3("user_channel")) {
            return LocalStorage.getStringIfValid("user_channel");
        } else {
            String channel = readMetaData(context, "APP_CHANNEL");
            LocalStorage.putString("user_channel", channel);
            return channel;
        }
    }

    public static String getAppId(Context context) {
        return readMetaData(context, "APP_ID");
    }

    /**
     * Falls back from the SIM country ISO, to the locale's country, to "". Only a non-empty result
     * is stored, so an empty one is looked up again next time; for example, with no SIM and locale
     * en_US it returns and stores "US".
     */
    public static String getNation(Context context) {
        if (LocalStorage.contains3("user_nation")) {
            return LocalStorage.getStringIfValid("user_nation");
        } else {
            String nation = null;
            try {
                TelephonyManager telephonyManager =
                        (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                nation = telephonyManager.getSimCountryIso();
            } catch (Exception e) {
                logException(e);
            }
            if (TextUtils.isEmpty(nation))
                nation = getLocale(context).getCountry();
            if (TextUtils.isEmpty(nation))
                nation = "";
            if (!StringUtils.isEmpty(nation))
                LocalStorage.putString("user_nation", nation);
            return nation;
        }
    }



    public static String getGoogleLoginId() {
        return readMetaData(AppContext.context, "GOOGLE_LOGIN");
    }

    public static String getLocaleString(Context context) {
        return getLocale(context).toString();
    }

    static Locale getLocale(Context context) {
        Configuration config;
        config = context.getResources().getConfiguration();
        // Uses the first locale in the configuration's locale list.
        return config.getLocales().get(0);
    }

    public static String readMetaData(Context context, String key) {
        String value;
        PackageManager mPackageManager = context.getPackageManager();

        Bundle bundle = null;
        try {
            ApplicationInfo info = mPackageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info != null) {
                bundle = info.metaData;
            }
            if (bundle != null) {
                // String.valueOf of a missing entry gives "null", not null. A manifest with no
                // meta-data bundle, or a package that is not found, gives "".
                value = String.valueOf(bundle.get(key));
            } else {
                value = "";
            }
            return value;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }


    /**
     * loginHooks must be set before this is called.
     */
    public static void setLoginListener(BoolCallback<String> listener) {
        loginHooks.load(listener);
    }

    public static String getWxAppId() {
        return readMetaData(AppContext.context, "WX_APPID");
    }

    public static String getAppName() {
        Context cxt = AppContext.context;
        Application application = AppContext.application;
        ApplicationInfo ai = application.getApplicationInfo();

        String title = "";
        try {
            // A label that fails to load gives "".
            title = ai.loadLabel(cxt.getPackageManager()).toString();
        } catch (Throwable t) {
            title = "";
        }
        return title;
    }

    public static String getBeianNumber() {
      return readMetaData(AppContext.context, "APP_BEIAN");
    }

    /** Lite mode: screens show their simple form (the cloud documents screen one list, no tabs). */
    public static boolean liteMode = false;

    public static boolean isLiteMode() {
        return liteMode;
    }


    /** Whether the debug log is on (logEnabled). */
    public static boolean isEnabled() {
        return logEnabled;
    }


    /** Runs the action on a new background thread. */
    public static void runAsync(Runnable action) {
        // Each call starts a new unpooled thread.
        new Thread(action).start();
    }


    public static boolean isVip() {
        return app.account.AccountManager.getInstance().isVip();
    }

    public static boolean isTestMode() {
        return app.config.EnvironmentConfig.isTestMode();
    }

    /** Overseas builds take feedback by email. */
    public static boolean isEmailMode() {
        return isGlobalBuild();
    }

    /** WeChat and QQ sharing are offered only in the Chinese build. */
    public static boolean isSocialShareDisabled() {
        return isGlobalBuild();
    }
}
