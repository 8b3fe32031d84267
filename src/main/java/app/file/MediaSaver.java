/*
 * Downloads images with one shared okhttp client and writes each into the public Pictures folder:
 * through MediaStore from Android 10 on, and as a plain file before that. saveImagesFromUrls names
 * and fetches each URL in turn and streams the body into saveImage. saveImage picks the output by
 * SDK level and copies the bytes.
 */
package app.file;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import app.sdk.AppContext;
import app.sdk.AppLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Saves images into the gallery (Pictures). Call off the main thread: it downloads. */
public class MediaSaver {
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Downloads each URL and adds it to the gallery as name_1.png, name_2.png ... (name without its
     * extension, the image's own extension from the URL); false as soon as one fails.
     */
    public static boolean saveImagesFromUrls(String name, String[] urls) {
        // Only the last extension is cut: "scan.v2.pdf" gives the base "scan.v2".
        String base = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
        for (int i = 0; i < urls.length; i++) {
            String path = Uri.parse(urls[i]).getLastPathSegment();
            String ext = path != null && path.contains(".") ? path.substring(path.lastIndexOf('.') + 1).toLowerCase() : "png";
            String fileName = base + "_" + (i + 1) + "." + ext;
            try (Response response = client.newCall(new Request.Builder().url(urls[i]).build()).execute()) {
                if (!response.isSuccessful() || response.body() == null) return false;
                // jpg is the one extension mapped by hand, to image/jpeg; any other becomes image/
                // plus the extension.
                if (!saveImage(response.body().byteStream(), fileName, "jpg".equals(ext) ? "image/jpeg" : "image/" + ext)) {
                    return false;
                }
            } catch (Exception e) {
                AppLog.logException(e);
                // Images saved before the failing one stay in the gallery.
                return false;
            }
        }
        return true;
    }

    private static boolean saveImage(InputStream in, String fileName, String mime) throws Exception {
        OutputStream out;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
            values.put(MediaStore.Images.Media.MIME_TYPE, mime);
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
            ContentResolver resolver = AppContext.context.getContentResolver();
            Uri target = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // insert gives null when the entry cannot be created; the method then reports failure
            // without writing anything.
            if (target == null) return false;
            out = resolver.openOutputStream(target);
            if (out == null) return false;
        } else {
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            dir.mkdirs();
            out = new FileOutputStream(new File(dir, fileName));
        }
        // The try closes the output stream; the input belongs to the response, which the caller's
        // try closes.
        try (OutputStream o = out) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) o.write(buffer, 0, n);
        }
        return true;
    }
}
