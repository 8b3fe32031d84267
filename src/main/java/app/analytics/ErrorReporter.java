/*
 * Forwards app events to AppLog.lifecycleHooks as maps keyed by action, message or keyword.
 * logEventFull can record its action in lastAction, which the pay and prepay reports later attach,
 * falling back to "0" when it is empty.
 */
package app.analytics;

import app.sdk.AppLog;
import app.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public class ErrorReporter {
    /**
     * Epoch millisecond time before which further errors with the throttled action string are
     * dropped.
     */
    static long nextNetErrorTime = 0;
    public static String lastAction;

    public static void reportError(String str, String str2) {
        // Network connection errors are reported at most once per minute
        if (str.equals("\u7f51\u7edc\u8fde\u63a5")) {
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis < nextNetErrorTime) {
                return;
            }
            // For example, an error at 1000 ms sets this to 61000, so a repeat at 30000 ms is
            // skipped.
            nextNetErrorTime = currentTimeMillis + 60000;
        }
        AppLog.logDebug("appErr = " + str + "," + str2);
        Map hashMap = new HashMap();
        hashMap.put("action", str);
        hashMap.put("msg", str + "_" + str2);
        AppLog.lifecycleHooks.onEvent("app_err", hashMap);
    }

    public static void reportPayed() {
        Map<String, String> hashMap = new HashMap<>();
        // Uses the action from the most recent logEventFull call with z true.
        hashMap.put("action", StringUtils.isEmpty(lastAction) ? "0" : lastAction);
        AppLog.lifecycleHooks.onEvent("app_payed", hashMap);
    }

    public static void reportPrepay() {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("action", StringUtils.isEmpty(lastAction) ? "0" : lastAction);
        AppLog.lifecycleHooks.onEvent("app_prepay", hashMap);
    }

    public static void reportSearch(String str, String str2) {
        // Searches with an empty keyword send nothing.
        if (StringUtils.isEmpty(str2)) {
            return;
        }
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("action", str);
        hashMap.put("kw", str2);
        AppLog.lifecycleHooks.onEvent("app_search", hashMap);
    }

    public static void logEvent(String str) {
        logSubEvent(str, null);
    }

    public static void logSubEvent(String str, String str2) {
        logEventFull(str, str2, true);
    }

    public static void logEventFull(String str, String str2, boolean z) {
        // Only calls with z true update lastAction, and both logEvent and logSubEvent pass true.
        if (z) {
            lastAction = str;
        }
        Map hashMap = new HashMap();
        if (str != null) {
            if (str2 != null) {
                // The parts are joined with no separator, so "open" plus "_a" becomes "open_a".
                hashMap.put("action", str + str2);
            } else {
                hashMap.put("action", str);
            }
        }
        // The event is still sent when str is null, with an empty map.
        AppLog.lifecycleHooks.onEvent("app_event", hashMap);
    }
}
