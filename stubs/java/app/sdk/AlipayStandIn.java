package app.sdk;

import android.app.Activity;

import app.callback.SdkCallback;

/**
 * Stand-in for the Alipay SDK (not served; its app is not on this machine): every Alipay payment
 * answers unpaid (cancelled). The WeChat half of the bridge is the app's own WeChatBridge.
 */
public abstract class AlipayStandIn implements PayBridge {
    @Override
    public void payWithString(Activity activity, String data, SdkCallback callback) {
        callback.onCancel("unpaid");
    }
}
