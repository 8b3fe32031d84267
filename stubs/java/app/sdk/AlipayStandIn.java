package app.sdk;

import android.app.Activity;

import app.callback.SdkCallback;

import org.json.JSONObject;

/**
 * Stand-in for the WeChat and Alipay apps, which are not on this machine: WeChat counts as not
 * installed, sign-in is refused, and every payment answers unpaid (cancelled).
 */
public class PayBridgeStandIn implements PayBridge {
    @Override
    public boolean isInstalled() {
        return false;
    }

    @Override
    public void requestLoginCode(SdkCallback callback) {
        callback.onError("wechat not installed");
    }

    @Override
    public void requestAuthorize(SdkCallback callback) {
        callback.onError("wechat not installed");
    }

    @Override
    public void payWithJson(JSONObject json, SdkCallback callback) {
        callback.onCancel("unpaid");
    }

    @Override
    public void payWithString(Activity activity, String data, SdkCallback callback) {
        callback.onCancel("unpaid");
    }
}
