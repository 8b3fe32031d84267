package app.common;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import org.json.JSONObject;

import java.util.function.Consumer;

import app.account.AccountManager;
import app.callback.ResultCallback;
import app.http.EncodingUtils;
import app.sdk.AppContext;
import app.util.StringUtils;

/** Small requests of the pages: a JSON file under the service, and a picture named in the cloud settings. */
public class HttpUtil {
    private static EncodingUtils client;

    /** GETs the path (relative to the service, e.g. "hot/x.json") and answers its data object. */
    public static void get(String url, ResultCallback<JSONObject> callback) {
        if (client == null)
            client = new EncodingUtils();
        client.getAsync("/" + url, null, callback);
    }

    /** Loads the picture whose address the cloud setting of that name holds; nothing when unset. */
    public static void loadDrawable(String name, Consumer<Drawable> callback) {
        AccountManager am = AccountManager.getInstance();
        String url = am.sdkSettings == null ? null : am.getSetting(name);
        if (StringUtils.isEmpty(url)) return;
        Glide.with(AppContext.context).load(url).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                callback.accept(resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
