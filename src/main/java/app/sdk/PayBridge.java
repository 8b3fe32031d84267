package app.sdk;

import android.app.Activity;

import app.callback.SdkCallback;

import org.json.JSONObject;

/**
 * The bridge to the WeChat and Alipay apps: WeChat sign-in codes and the two payment calls.
 */
public interface PayBridge {
    boolean isInstalled();

    void requestLoginCode(SdkCallback callback);

    void requestAuthorize(SdkCallback callback);

    void payWithJson(JSONObject json, SdkCallback callback);

    /**
     * WeChatBridge leaves this call to AlipayStandIn, its Alipay half.
     */
    void payWithString(Activity activity, String data, SdkCallback callback);
}
