/*
 * Moves HTTP responses to disk or parses them as JSON, using one shared okhttp client.
 * downloadFile and the download overloads that take a callback queue the request and report the
 * saved path or an error from okhttp's worker thread. fetchWithTimeout derives a client with a
 * call timeout and posts the JSON or the error message to the main thread. The boolean download
 * overload blocks the calling thread and deletes the file at savePath on failure.
 */
package app.util;

import app.callback.ResultCallback;
import app.sdk.AppContext;
import app.sdk.AppLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Downloads a URL to a local file over okhttp (the callback gets the saved path), or fetches a JSON
 * answer outside the signed API.
 */
public class FileDownloader {
    /**
     * Shared by every call here so connections and threads are pooled; getClient creates it lazily
     * under the class lock.
     */
    private static OkHttpClient client;

    private static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    /** Saves url into the cache folder as name.ext. */
    public static void download(String url, String name, String ext, ResultCallback<String> callback) {
        // For example, name "report" and ext "xlsx" give <cache dir>/report.xlsx, and an existing
        // file of that name is overwritten.
        String path = AppContext.context.getCacheDir().getAbsolutePath() + "/" + name + "." + ext;
        downloadFile(url, path, callback);
    }

    public static void downloadFile(String url, String savePath, ResultCallback<String> callback) {
        Request request;
        try {
            // The builder throws IllegalArgumentException for a malformed or non-HTTP url, and
            // this reaches onError on the calling thread rather than on a worker.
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
                // Try-with-resources closes the response and releases its connection on every
                // path, including the early return.
                try (Response r = response) {
                    if (!r.isSuccessful() || r.body() == null) {
                        // A non-success status is passed as its numeric code, so onError receives
                        // an Integer here and an exception on the other paths.
                        callback.onError(r.code());
                        return;
                    }
                    File file = new File(savePath);
                    File parent = file.getParentFile();
                    // Missing folders are created so the FileOutputStream below can open the file;
                    // if they can't be made, opening the file throws an IOException instead.
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    try (InputStream in = r.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        // Copies in 8 KB chunks so a large body never sits whole in memory, and
                        // read returns -1 at the end of the body.
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                    }
                    // This runs on okhttp's worker thread, unlike fetchWithTimeout, which posts
                    // its callbacks to the main thread.
                    callback.onSuccess(savePath);
                } catch (IOException e) {
                    callback.onError(e);
                }
            }
        });
    }

    /** GETs the url, waiting at most timeoutSeconds, and passes its JSON reply on. */
    public static void fetchWithTimeout(String url, long timeoutSeconds, final ResultCallback callback) {
        // newBuilder shares the base client's connection pool and dispatcher and adds a timeout
        // that covers the whole call, from connecting through reading the body.
        OkHttpClient c = getClient().newBuilder().callTimeout(timeoutSeconds, TimeUnit.SECONDS).build();
        c.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The whole body is read as a string and parsed as a JSON object; a reply that
                    // isn't one ends in JSONException and reaches onError as its message.
                    String body = response.body().string();
                    JSONObject json = new JSONObject(body);
                    // Both outcomes are posted to the main thread, so the callback may touch
                    // views.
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

    /** Fetches the JSON document at url (a task's result) and passes it on, on the main thread. */
    public static void downloadUrl(String url, final ResultCallback<JSONObject> callback) {
        // The whole call may take up to 100 seconds.
        fetchWithTimeout(url, 100L, callback);
    }

    /** Saves url into destFile; the callback gets its path. */
    public static void download(String url, File destFile, ResultCallback<String> callback) {
        downloadFile(url, destFile.getAbsolutePath(), callback);
    }

    /** Saves url to savePath on the calling thread; false when nothing was saved. */
    public static boolean download(String url, String savePath) {
        // execute blocks until the reply arrives, so this overload has to run off the main thread,
        // where Android forbids network access.
        try (Response r = getClient().newCall(new Request.Builder().url(url).build()).execute()) {
            if (!r.isSuccessful() || r.body() == null) {
                return false;
            }
            try (InputStream in = r.body().byteStream(); OutputStream out = new FileOutputStream(savePath)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            return true;
        } catch (IOException | IllegalArgumentException e) {
            // A malformed url shows up here as IllegalArgumentException, and deleting savePath
            // means a failed download leaves no file there.
            AppLog.logException(e);
            new File(savePath).delete();
            return false;
        }
    }

    /** MIME type by the url's file extension, or "application/octet-stream". */
    public static String getMimeType(String url) {
        // A url without a file extension yields no MIME type, so the octet-stream fallback
        // applies; for example, ".../a.PDF" gives "pdf" after lowercasing, then application/pdf.
        String ext = android.webkit.MimeTypeMap.getFileExtensionFromUrl(url);
        String type = ext == null ? null : android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
        return type == null ? "application/octet-stream" : type;
    }
}
