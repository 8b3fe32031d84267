/*
 * Formats dates, byte counts and directory entry counts as text, and turns a File into a content
 * URI through FileProvider. The $default variants substitute the pattern yyyy-MM-dd HH:mm when bit
 * 0 of mask is set.
 */
package app.common;

import android.net.Uri;

import androidx.core.content.FileProvider;

import app.sdk.AppContext;
import app.sdk.AppLog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class FileUtils {

    public static final String formatDate(long time, String fmt) {
        // A new SimpleDateFormat per call keeps calls independent across threads; the default
        // locale shapes any month or day names.
        return new SimpleDateFormat(fmt, Locale.getDefault()).format(new Date(time));
    }

    public static final String formatFileDate(File file, String fmt) {
        return formatDate(file.lastModified(), fmt);
    }

    public static String formatDate$default(long time, String fmt, int mask, Object marker) {
        return formatDate(time, (mask & 1) != 0 ? "yyyy-MM-dd HH:mm" : fmt);
    }

    public static String formatFileDate$default(File file, String fmt, int mask, Object marker) {
        return formatFileDate(file, (mask & 1) != 0 ? "yyyy-MM-dd HH:mm" : fmt);
    }

    /**
     * Uses 1024-based units. Below 1024*1024 bytes it prints KB, so 1536 gives 1.50KB. Below
     * 1024^3 it prints MB, so 5242880 gives 5.00MB. Anything larger prints GB.
     */
    public static final String formatFileSize(long size) {
        long kilo = 1024;
        long mega = kilo * 1024L;
        long giga = kilo * mega;
        if (size < mega) {
            return String.format("%.2fKB", (double) size / 1024L);
        }
        if (size < giga) {
            return String.format("%.2fMB", (double) size / mega);
        }
        return String.format("%.2fGB", (double) size / giga);
    }

    public static final String describeFileOrCount(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            // listFiles returns null for a directory that cannot be read, and that case is
            // reported as a count of 0.
            return (files != null ? files.length : 0) + " \u9879";
        }
        return formatFileSize(file.length());
    }

    public static final Uri getFileUri(File file) {
        return FileProvider.getUriForFile(AppContext.context, AppLog.getFileProviderAuthority(), file);
    }

    /** The time in the default pattern, e.g. 2024-01-05 13:07. */
    public static final String formatTimestamp(long time) {
        return formatDate$default(time, null, 1, null);
    }
}
