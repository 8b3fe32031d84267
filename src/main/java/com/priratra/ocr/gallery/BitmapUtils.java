/*
 * Reads a picture from a content URI, saves a bitmap to a file as JPEG and rotates a bitmap. The
 * read and the save log failures through ThreadUtils and return null or false instead of throwing.
 */
package com.priratra.ocr.gallery;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import com.priratra.ocr.OcrLibs;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import threads.ThreadUtils;

public class BitmapUtils {
    /** Decodes the image behind the URI; null when it cannot be read. */
    public static Bitmap getScanBitmapByUri(Uri uri) {
        try (InputStream in = OcrLibs.context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            ThreadUtils.printStackTrace(e);
            return null;
        }
    }

    public static boolean saveFile(String path, Bitmap bmp) {
        try (OutputStream out = new FileOutputStream(path)) {
            // Quality 90 of 100. An existing file at path is overwritten, and a null bmp also
            // lands in the catch and returns false.
            return bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            ThreadUtils.printStackTrace(e);
            return false;
        }
    }

    public static Bitmap rotate(Bitmap bmp, int angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // At 90 or 270 degrees the width and height swap, so a 400x300 bitmap becomes 300x400.
        return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
    }
}
