/*
 * Declares availability, authorize, fetch, JSON invoke, message dispatch and release operations,
 * with results reported through SdkCallback.
 */
package app.ui2;

import android.app.Activity;

import app.callback.SdkCallback;

import org.json.JSONObject;

public interface NativeBridge {

	boolean isAvailable();

	void authorize(Activity activity, String extra, SdkCallback callback);

	void fetchInfo(SdkCallback callback);

	void invokeJson(JSONObject request, SdkCallback callback);

	/**
	 * By default no request is handled; rejectUnsupported reports "not supported" through onError
	 * and needs a non-null callback.
	 */
	default boolean handleRequest(String api, String payload, int action, long ts, SdkCallback callback) {
		return false;
	}

	default void rejectUnsupported(SdkCallback callback) {
		callback.onError("not supported");
	}

	void release();

	void dispatch(String message);
}
