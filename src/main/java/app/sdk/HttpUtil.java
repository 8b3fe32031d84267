package app.sdk;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import app.callback.BoolCallback;
import app.callback.ResultCallback;
import app.http.ErrorCode;
import app.model.ErrorCodes;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's static resources (JSON lists, images by key) under RES_URL; answers come on the main
 * thread.
 */
public class HttpUtil {
    /** Relative paths and image keys are read under this prefix; tests point it at the stand-in. */
    public static String RES_URL = "https://cdn.docs.example/res/";
    /**
     * One client for every request, so all calls share its connection pool and dispatcher threads.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Absolute http or https addresses pass through unchanged, and anything else goes under
     * RES_URL. For example, "list/a.json" becomes RES_URL + "list/a.json". The prefix test is
     * case-sensitive, and a null path throws.
     */
    public static String resolve(String path) {
        if (path.startsWith("http://") || path.startsWith("https://")) return path;
        return RES_URL + path;
    }

    /** The address of the image stored under key. */
    public static String imageUrl(String key) {
        // Always under RES_URL, since "img/" can never start with http. Key "logo" gives RES_URL +
        // "img/logo.png".
        return resolve("img/" + key + ".png");
    }

    /** Fetches a JSON object; failures come as ErrorCodes. */
    public static void get(String path, ResultCallback<JSONObject> callback) {
        Request request = new Request.Builder().url(resolve(path)).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                // The catch covers reading and parsing the body, so a body that isn't a JSON
                // object reports JSON_ERR, not NETWORK_ERR.
                try {
                    // Any status outside 2xx counts as a network error, whatever the body holds.
                    if (!response.isSuccessful()) {
                        fail(callback, ErrorCode.NETWORK_ERR);
                        return;
                    }
                    JSONObject json = new JSONObject(response.body().string());
                    AppLog.runOnMainThread(() -> callback.onSuccess(json));
                } catch (Exception e) {
                    AppLog.logException(e);
                    fail(callback, ErrorCode.JSON_ERR);
                }
            }

            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                AppLog.logError("httpGet = " + call.request().url() + "\nonFailure = " + e.getMessage());
                fail(callback, ErrorCode.NETWORK_ERR);
            }
        });
    }

    private static void fail(ResultCallback<JSONObject> callback, ErrorCode code) {
        // Errors reach the caller the same way as results, wrapped in ErrorCodes from the code's
        // number.
        AppLog.runOnMainThread(() -> callback.onError(new ErrorCodes(code.getCode())));
    }

    /** Loads the image stored under key; the callback runs only when it loaded. */
    public static void loadDrawable(String key, BoolCallback<Drawable> callback) {
        // Only onResourceReady calls back; a failed load never reaches the callback.
        Glide.with(AppContext.context).load(imageUrl(key)).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                callback.onResult(resource);
            }

            // This target never shows the drawable itself, so there is nothing to detach when
            // Glide clears it.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /** Puts the images of the keys into Glide's cache ahead of use. */
    public static void prefetch(String[] keys) {
        // One preload per key. An empty array does nothing, and a null array throws.
        for (String key : keys) {
            Glide.with(AppContext.context).load(imageUrl(key)).preload();
        }
    }
}
