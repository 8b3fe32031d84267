/*
 * Process-wide registry of pending callbacks keyed by string: a caller stores a callback under a
 * key, and dispatchResult later removes it and runs it once.
 */
package app.config;

import android.os.Bundle;

import app.sdk.AppLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 全局回调注册表
 */
public final class CallbackRegistry {

    public interface Callback{
        void onResult(int returnCode, String method, Bundle params);
    }

    /**
     * A concurrent map, so stores and the remove in dispatchResult may come from different
     * threads; an unknown or repeated key dispatches nothing.
     */
    public static final Map<String, Callback> pendingCallbacks = new ConcurrentHashMap<>();
    public static long lastRequestId = -1;

    /**
     * 取出 key 对应的回调并执行（每个回调只执行一次），回调异常只记录不抛出。
     */
    public static void dispatchResult(String key, int returnCode, String methodName, Bundle bundle) {
        Callback callback = pendingCallbacks.remove(key);
        if (callback != null) {
            try {
                callback.onResult(returnCode, methodName, bundle);
            } catch (Throwable t) {
                AppLog.logException(t);
            }
        }
    }
}
