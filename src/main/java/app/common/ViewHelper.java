/*
 * Converts a dimension resource from pixels to dp, and debounces clicks per tag, rejecting any
 * click that comes at most 200 ms after the last accepted one.
 */
package app.common;

import app.sdk.AppContext;
import app.sdk.AppLog;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class ViewHelper {

    public static final ViewHelper INSTANCE = new ViewHelper();

    private ViewHelper() {}

    private static final HashMap<String, Long> lastClickTimes = new HashMap<>();

    public final int getMarginDp(int res_marginPx) {
        float marginPx = AppContext.context.getResources().getDimension(res_marginPx);
        float scale = AppContext.context.getResources().getDisplayMetrics().density;
        // Dividing pixels by density gives dp, truncated by the cast: 25 px at density 2.0 gives
        // 12.5, returned as 12.
        float marginDp = marginPx / scale;
        AppLog.logDebug("marginDp = " + marginDp);
        return (int) marginDp;
    }

    // 防止用户快速点击
    public static boolean isRapidClickDefault(ViewHelper helper, String tag, int i, Object obj) {
        if ((i & 1) != 0) {
            tag = "";
        }
        return helper.isRapidClick(tag);
    }

    public final boolean isRapidClick(String tag) {
        Intrinsics.checkNotNullParameter(tag, "tag");

        HashMap<String, Long> times = lastClickTimes;
        long lasttime = 0;
        // An unseen tag keeps lasttime 0, so its first click always passes.
        if (times.containsKey(tag) == true) {
            Long value = times.get(tag);
            if (value != null) {
                lasttime = ((Number) value).longValue();
            }
        }

        long now = System.currentTimeMillis();
        long timer = now - lasttime;
        // Only accepted clicks update the time, so with clicks every 100 ms from t, those at t+100
        // and t+200 are rejected and the one at t+300 passes.
        if (timer <= 200) {
            return true;
        }

        times.put(tag, now);
        return false;
    }
}
