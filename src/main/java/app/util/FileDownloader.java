package app.util;

import app.callback.ResultCallback;
import app.sdk.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a URL to a local file over okhttp; the callback gets the saved path.
 */
public class FileDownloader {
    private static OkHttpClient client;

    private static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    /** Saves url into the cache folder as name.ext. */
    public static void download(String url, String name, String ext, ResultCallback<String> callback) {
        String path = AppContext.context.getCacheDir().getAbsolutePath() + "/" + name + "." + ext;
        downloadFile(url, path, callback);
    }

    public static void downloadFile(String url, String savePath, ResultCallback<String> callback) {
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            callback.onError(e);
            return;
        }
        getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onError(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful() || r.body() == null) {
                        callback.onError(r.code());
                        return;
                    }
                    File file = new File(savePath);
                    File parent = file.getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    try (InputStream in = r.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                    }
                    callback.onSuccess(savePath);
                } catch (IOException e) {
                    callback.onError(e);
                }
            }
        });
    }
}
