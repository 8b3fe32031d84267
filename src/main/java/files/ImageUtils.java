package files;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.priratra.ocr.OcrLibs;

import java.io.InputStream;

import threads.ThreadUtils;

public class ImageUtils {
    /**
     * A content URI is returned as is; a file URI becomes the media store URI of that file, or
     * null when the media store does not know it.
     */
    public static Uri toContentUri(Uri uri) {
        if (uri == null) return null;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) return uri;
        // Schemes other than content and file, such as http, give null.
        if (!ContentResolver.SCHEME_FILE.equals(uri.getScheme())) return null;
        Uri table = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Finds the file by its path in the DATA column. Only the first match is used.
        try (Cursor cursor = OcrLibs.context.getContentResolver().query(table,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?",
                new String[]{uri.getPath()}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return ContentUris.withAppendedId(table, cursor.getLong(0));
            }
        } catch (Exception e) {
            ThreadUtils.printStackTrace(e);
        }
        // Also null when the query throws.
        return null;
    }

    /** Reads only the image size; an unreadable image gives width and height -1. */
    public static BitmapFactory.Options getBounds(Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // decodeStream fills these only on success. In bounds mode it allocates no pixels and
        // returns null.
        options.outWidth = -1;
        options.outHeight = -1;
        try (InputStream in = OcrLibs.context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            ThreadUtils.printStackTrace(e);
        }
        return options;
    }
}
