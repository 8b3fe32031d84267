package app.sdk;

import app.callback.ResultCallback;
import app.callback.SdkCallback;
import app.chat.ChatLauncher;
import app.model.ErrorCodes;

import chat.ChatCallback;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;

import org.json.JSONObject;

/**
 * The WeChat half of the payment and sign-in bridge, over the WeChat open SDK: each request goes
 * out through ChatLauncher.api, and its answer comes back through the WeChat entry activities
 * (WXEntryActivity to chatCallback, WXPayEntryActivity to payCallback) to the caller. The Alipay
 * half is AlipayStandIn's.
 */
public class WeChatBridge extends AlipayStandIn {
    @Override
    public boolean isInstalled() {
        return ChatLauncher.isAvailable();
    }

    /** Sign-in through the mini-program, whose answer is the login JSON (action wx_login_success, code). */
    @Override
    public void requestLoginCode(SdkCallback callback) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        // The mini-program id is read from the manifest meta-data WX_MINI_ID.
        req.userName = AppLog.readMetaData(AppContext.context, "WX_MINI_ID");
        req.path = "pages/login/login";
        // Opens the released build of the mini-program.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        send(req, callback);
    }

    /** WeChat's own authorisation, whose answer is the code. */
    @Override
    public void requestAuthorize(SdkCallback callback) {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // WeChat returns state along with the answer, so the answer can be matched to this
        // request.
        req.state = "login";
        send(req, callback);
    }

    private static void send(BaseReq req, SdkCallback callback) {
        // The callback sits in one static field. A request sent before the previous one answered
        // replaces its callback, so only the newest caller hears back.
        ChatLauncher.chatCallback = new ChatCallback() {
            @Override
            public void onFailure(String error) {
                callback.onError(error);
            }

            @Override
            public void onResult(String result) {
                callback.onSuccess(result);
            }
        };
        // The callback is stored first, so the entry activity finds it when the answer arrives.
        ChatLauncher.api.sendReq(req);
    }

    /** The prepay order, its fields named as WeChat Pay names them. */
    @Override
    public void payWithJson(JSONObject json, SdkCallback callback) {
        PayReq req = new PayReq();
        // optString gives an empty string for an absent key, so a missing field doesn't throw
        // here.
        req.appId = json.optString("appid");
        req.partnerId = json.optString("partnerid");
        req.prepayId = json.optString("prepayid");
        req.packageValue = json.optString("package");
        req.nonceStr = json.optString("noncestr");
        req.timeStamp = json.optString("timestamp");
        req.sign = json.optString("sign");
        // Stored for WXPayEntryActivity before sendReq. It stays set even when the SDK refuses,
        // until the next payment replaces it.
        ChatLauncher.payCallback = new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                callback.onSuccess(data);
            }

            @Override
            public void onError(Object error) {
                callback.onError(error);
            }
        };
        // The SDK refuses a request when WeChat is missing or the order is incomplete.
        if (!ChatLauncher.api.sendReq(req))
            callback.onError(isInstalled() ? ErrorCodes.GENERAL : "请安装微信");
    }
}
