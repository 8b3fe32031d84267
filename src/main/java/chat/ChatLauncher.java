package chat;

import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.account.AccountManager;
import app.sdk.AppContext;
import app.sdk.AppLog;

/**
 * Opens the WeChat customer-service chat named by the cloud settings ("wxkf" the chat link,
 * "wxcorp" the company id) through the WeChat open SDK.
 */
public class ChatLauncher {

    public static void launch(ChatCallback callback) {
        AccountManager am = AccountManager.getInstance();
        // Without cloud settings both fields stay null, and the request is still sent.
        String url = am.sdkSettings == null ? null : am.getSetting("wxkf");
        String corpId = am.sdkSettings == null ? null : am.getSetting("wxcorp");
        IWXAPI api = WXAPIFactory.createWXAPI(AppContext.context, AppLog.getWxAppId());
        if (!api.isWXAppInstalled()) {
            // A missing WeChat goes to onResult as a message to show, not to onFailure.
            callback.onResult("请先安装微信");
            return;
        }
        WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
        req.corpId = corpId;
        req.url = url;
        // Success reports nothing; the callback is called only in the two cases above.
        if (!api.sendReq(req)) {
            callback.onFailure("sendReq failed");
        }
    }
}
