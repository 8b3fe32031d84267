package app.chat;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

import app.callback.SdkCallback;
import app.sdk.AppContext;
import app.sdk.AppLog;

/**
 * The WeChat open SDK entry of the app: the registered api and the share requests sent through it.
 */
public final class ChatLauncher {
    /**
     * Null until registerApp runs; isAvailable and send check for that.
     */
    public static IWXAPI api;
    /** Waits for the mini-program's answer (delivered by the WeChat entry activity). */
    public static SdkCallback sdkCallback;

    private ChatLauncher() {
    }

    public static void registerApp() {
        String appId = AppLog.getWxAppId();
        // The true flag makes the SDK check the app signature.
        api = WXAPIFactory.createWXAPI(AppContext.context, appId, true);
        api.registerApp(appId);
    }

    public static boolean isAvailable() {
        return api != null && api.isWXAppInstalled();
    }

    /** Sends a mini-program card opening path; the user name comes from the WX_MINI_ID meta-data. */
    public static boolean shareMiniProgram(String title, String desc, String path, int icon) {
        WXMiniProgramObject miniProgram = new WXMiniProgramObject();
        // webpageUrl is the page that WeChat clients unable to show mini programs open instead.
        miniProgram.webpageUrl = AppContext.getHelpUrl();
        miniProgram.userName = AppLog.readMetaData(AppContext.context, "WX_MINI_ID");
        miniProgram.path = path;
        WXMediaMessage message = new WXMediaMessage(miniProgram);
        message.title = title;
        message.description = desc;
        message.thumbData = thumb(icon);
        return send(message, "miniProgram");
    }

    public static boolean shareWebPage(String title, String url, int icon) {
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(page);
        message.title = title;
        message.thumbData = thumb(icon);
        return send(message, "webpage");
    }

    private static boolean send(WXMediaMessage message, String type) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The type plus the current milliseconds gives each request its own transaction id, e.g.
        // "webpage" followed by the time.
        req.transaction = type + System.currentTimeMillis();
        req.message = message;
        // Shares into a chat session, not to Moments.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        // False when registerApp never ran or WeChat refuses the request.
        return api != null && api.sendReq(req);
    }

    private static byte[] thumb(int icon) {
        // Icon 0 means no thumbnail.
        if (icon == 0) return null;
        Drawable drawable = ContextCompat.getDrawable(AppContext.context, icon);
        if (drawable == null) return null;
        // Draws the drawable at 120 × 120 px and stores it as PNG; PNG ignores the quality value
        // of 100.
        Bitmap bitmap = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 120, 120);
        drawable.draw(new Canvas(bitmap));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Opens the file-import mini-program with the request parameters, the accepted extensions and
     * the limits; its answer (the import JSON) reaches the callback.
     */
    public static boolean selectFiles(String para, String exts, int maxSize, long sizeLimit, SdkCallback callback) {
        if (!isAvailable()) return false;
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = AppLog.readMetaData(AppContext.context, "WX_MINI_ID");
        // Parameters are appended without encoding, so para and exts must already be URL-safe.
        req.path = "pages/import/import?para=" + para + "&exts=" + exts + "&max=" + maxSize + "&size=" + sizeLimit;
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        // Kept in a static field until the WeChat entry activity delivers the answer; a later call
        // replaces it.
        sdkCallback = callback;
        return api.sendReq(req);
    }

    /** Waits for the WeChat Pay answer (delivered by the WeChat pay entry activity). */
    public static app.callback.ResultCallback<String> payCallback;

    /** Waits for the answer of a WeChat sign-in or mini-program launch (delivered by the WeChat entry activity). */
    public static chat.ChatCallback chatCallback;
}
