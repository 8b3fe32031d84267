package app.util;

import app.callback.ResultCallback;
import app.sdk.AppLog;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches URLs outside the signed API: a JSON answer is handed to the callback on the main thread.
 */
public class FileDownloader {
    private static final OkHttpClient client = new OkHttpClient();

    /** GETs the url, waiting at most timeoutSeconds, and passes its JSON reply on. */
    public static void fetchWithTimeout(String url, long timeoutSeconds, final ResultCallback callback) {
        OkHttpClient c = client.newBuilder().callTimeout(timeoutSeconds, TimeUnit.SECONDS).build();
        c.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String body = response.body().string();
                    JSONObject json = new JSONObject(body);
                    AppLog.runOnMainThread(() -> callback.onSuccess(json));
                } catch (IOException | JSONException e) {
                    AppLog.runOnMainThread(() -> callback.onError(e.getMessage()));
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                AppLog.runOnMainThread(() -> callback.onError(e.getMessage()));
            }
        });
    }
}
