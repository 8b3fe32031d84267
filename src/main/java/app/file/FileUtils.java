/*
 * Reads, writes, copies and names files for the app, for both file: and content: URIs. Metadata
 * comes from ContentResolver queries for content URIs and from java.io.File for file URIs, and
 * both end up in a FileInfo (name, extension, MIME type, size, modification time). Several methods
 * are built on others: downloadToCache and getDownloadPath use parseFileInfo, buildCacheKey uses
 * getFileKey, and destination helpers use findAvailablePath to pick a free name. Most methods log
 * IOExceptions through AppLog and return false or null instead of throwing. copyUriToFile is
 * different: it rethrows them as RuntimeException.
 */
package app.file;

import app.sdk.AppContext;
import app.sdk.AppLog;

import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import app.util.CommonUtils;
import app.util.FileDownloader;
import app.util.StringUtils;
import app.callback.BoolCallback;
import app.callback.ResultCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Objects;
import java.util.UUID;

public class FileUtils {
    /**
     * Overwrites the whole file with the UTF-8 bytes of content. Failures to open, write or close
     * are only logged, so the caller gets no sign that the write failed.
     */
    public static void writeFile(File file, String content) {
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(content.getBytes(StandardCharsets.UTF_8));
            fileOutputStream.flush();
        } catch (IOException e) {
            AppLog.logException(e);
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    AppLog.logException(e);
                }
            }
        }
    }

    /**
     * Wraps the path in a File and delegates to writeFile, so the same overwrite and logging rules
     * apply.
     */
    public static void writeFileAt(String path, String content) {
        File file = new File(path);
        writeFile(file, content);
    }

    /**
     * Opens a readable stream for any URI. Plain file: URIs that point to an existing file are
     * opened directly. Everything else, and any direct open that fails, goes through the
     * ContentResolver.
     */
    private static InputStream openInputStreamSafe(Uri uri) throws IOException {
        if (uri != null && "file".equals(uri.getScheme())) {
            String path = uri.getPath();
            if (path != null) {
                File file = new File(path);
                if (file.exists()) {
                    if (!file.canRead()) {
                        // The true second argument limits the change to the owner. The result is
                        // ignored, and the open below is tried either way.
                        file.setReadable(true, true);
                    }
                    File parentFile = file.getParentFile();
                    if (parentFile != null && !parentFile.canExecute()) {
                        // A directory needs execute permission to reach its entries, so both
                        // execute and read are granted to the owner before the file is opened.
                        parentFile.setExecutable(true, true);
                        parentFile.setReadable(true, true);
                    }
                    // A FileNotFoundException here is swallowed on purpose, so control falls
                    // through to the ContentResolver path below.
                    try {
                        return new FileInputStream(file);
                    } catch (FileNotFoundException e) {
                    }
                }
            }
        }
        // A null result from the resolver is turned into an IOException, so callers never get a
        // null stream.
        InputStream openInputStream = AppContext.context.getContentResolver().openInputStream(uri);
        if (openInputStream != null) {
            return openInputStream;
        }
        throw new IOException("openInputStream returned null");
    }

    /**
     * Copies the URI's bytes into file in 4096-byte chunks until read returns -1, and replaces any
     * existing content. It returns true on success. On an IOException it throws a RuntimeException
     * rather than returning false.
     */
    public static boolean copyUriToFile(Uri uri, File file) {
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            inputStream = openInputStreamSafe(uri);
            fileOutputStream = new FileOutputStream(file);
            byte[] bArr = new byte[4096];
            while (true) {
                int read = inputStream.read(bArr);
                if (-1 == read) {
                    break;
                }
                fileOutputStream.write(bArr, 0, read);
            }
            return true;
        } catch (IOException e) {
            // A null exception message becomes empty, so the thrown text is always message + URI +
            // spaces + absolute target path.
            String message = e.getMessage();
            if (message == null) {
                message = "";
            }
            throw new RuntimeException(message + uri.toString() + "     " + file.getAbsolutePath());
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Creates an empty file named by a random UUID plus "." + ext in the app cache directory, so
     * repeated calls do not collide. Returns null if creation throws.
     */
    public static File createTempFile(String ext) {
        try {
            File file = new File(AppContext.context.getCacheDir(), UUID.randomUUID() + "." + ext);
            file.createNewFile();
            return file;
        } catch (Exception e) {
            AppLog.logException(e);
            return null;
        }
    }

    public static HashMap<String, Long> sizeCache = new HashMap<>();
    /**
     * Caches a download under a name taken from the whole URL. If that cache file already exists,
     * the callback runs at once with its path and no download starts. Otherwise the callback gets
     * the path on success and null on error.
     */
    public static void downloadToCache(String url, final BoolCallback<String> boolCallback) {
        final FileInfo parseFileInfo = parseFileInfo(url);
        String cacheName = parseFileInfo.fileName;
        try {
            // The URL-encoded URL replaces the parsed file name, so two URLs that end in the same
            // file name still get separate cache entries. For example, a slash becomes %2F.
            cacheName = URLEncoder.encode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            AppLog.logException(e);
        }
        // The extension still comes from parseFileInfo. A URL ending in "/a.png" gives the path
        // cacheDir + "/" + encodedUrl + ".png".
        String cachePath = getCacheDirPath() + "/" + cacheName + "." + parseFileInfo.fileExt;
        if (new File(cachePath).exists()) {
            AppLog.logDebug("使用缓存文件:" + cachePath);
            boolCallback.onResult(cachePath);
            return;
        }
        // The path passed to the callback is the one built above, not the string the downloader
        // reports. The existence check only works if the downloader writes to that same cache name
        // and extension.
        app.util.FileDownloader.download(url, cacheName, parseFileInfo.fileExt, new ResultCallback<String>() {
            @Override
            public void onSuccess(String str) {
                AppLog.logDebug("下载文件:" + cachePath);
                boolCallback.onResult(cachePath);
            }

            @Override
            public void onError(Object obj) {
                boolCallback.onResult(null);
            }
        });
    }

    public static Uri getUriForFile(File file) {
        return app.common.FileUtils.getFileUri(file);
    }

    public static String getCacheDirPath() {
        return getCachePath("");
    }

    /**
     * An empty name returns the cache directory itself. Any other name is joined with "/", for
     * example "x.tmp" gives cacheDir + "/x.tmp".
     */
    public static String getCachePath(String name) {
        if (StringUtils.isEmpty(name)) {
            return AppContext.context.getCacheDir().getAbsolutePath();
        }
        return AppContext.context.getCacheDir().getAbsolutePath() + "/" + name;
    }

    /**
     * Builds a "modified_size" key that changes when the file is replaced. For example,
     * lastModified 5000 and length 1234 give "5000_1234". Schemes other than file and content, and
     * failed queries, return null.
     */
    public static String getFileKey(FileInfo info) {

        Uri uri = info.uri;

        if (Objects.equals(uri.getScheme(), "file")) {

            // For a missing file, File.length and lastModified both return 0, so the key becomes
            // "0_0".
            File file = new File(uri.getPath());
            long size = file.length();
            long time = file.lastModified();

            return (time + "_" + size);

        } else if (Objects.equals(uri.getScheme(), "content")) {

            ContentResolver resolver =  AppContext.context.getContentResolver();
            try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {

                    long size = cursor.getLong(cursor.getColumnIndex("_size"));

                    // Defaults to the current time. If neither date_modified nor last_modified is
                    // a column, the key changes on every call even for the same content.
                    long modified = System.currentTimeMillis();

                    // 尝试获取修改时间，取不到时使用当前时间
                    int timeIdx = cursor.getColumnIndex("date_modified");
                    if (timeIdx == -1) {
                        timeIdx = cursor.getColumnIndex("last_modified");
                    }
                    if (timeIdx != -1) {
                        modified = cursor.getLong(timeIdx);
                    }
                    return (modified + "_" + size);
                }
            }
            catch (Exception ex)
            {
                AppLog.logException(ex);
            }
        }

        return null;
    }

    /**
     * Fills a FileInfo from a URI. A null URI gives a FileInfo with only uri set. For other URIs,
     * fileName and fileExt are always non-null and fall back to "unknown". Size and time are set
     * only where the scheme and columns provide them.
     */
    public static FileInfo getFileInfo(Uri uri) {
        FileInfo fileInfo = new FileInfo();
        fileInfo.uri = uri;
        if (uri != null) {
            String scheme = uri.getScheme();
            String str = null;
            String lastPathSegment = null;
            fileInfo.fileExt = null;
            fileInfo.mimeType = null;
            if ("content".equals(scheme)) {
                ContentResolver contentResolver = AppContext.context.getContentResolver();
                fileInfo.mimeType = contentResolver.getType(uri);
                // For content URIs, the extension comes from the MIME type first. A name extension
                // is used below only if the MIME map gave none. For example, type image/jpeg keeps
                // "jpg" even if the display name ends in ".jpeg".
                fileInfo.fileExt = MimeTypeMap.getSingleton().getExtensionFromMimeType(fileInfo.mimeType);

                Cursor cursor = null;
                try {
                    // A SecurityException from the query is logged and treated like a missing
                    // cursor, so the name falls back to the URI's last path segment.
                    cursor = contentResolver.query(uri, null, null, null, null);
                } catch (SecurityException e) {
                    AppLog.logException(e);
                    cursor = null;
                }
                if (cursor != null) {
                    try {
                        if (cursor.moveToFirst()) {
                            int columnIndex = cursor.getColumnIndex("_display_name");
                            int columnIndex2 = cursor.getColumnIndex("_size");
                            int columnIndex3 = cursor.getColumnIndex("date_modified");
                            if (columnIndex > -1) {
                                lastPathSegment = cursor.getString(columnIndex);
                                if (lastPathSegment == null) {
                                    // If the display name is null, the _data column is tried
                                    // instead. It may hold a full path, which the slash stripping
                                    // below reduces to its last segment.
                                    columnIndex = cursor.getColumnIndex("_data");
                                    if (columnIndex > -1) {
                                        lastPathSegment = cursor.getString(columnIndex);
                                    }
                                }
                            }
                            if (columnIndex2 > -1) {
                                fileInfo.fileSize = cursor.getLong(columnIndex2);
                            }
                            if (columnIndex3 > -1) {
                                fileInfo.lastModified = cursor.getLong(columnIndex3);
                            }
                        }
                    }
                    catch (SecurityException ex)
                    {
                        AppLog.logException(ex);
                    }
                    finally
                    {
                        if(cursor != null)
                            cursor.close();
                    }
                }
                if (lastPathSegment == null) {
                    lastPathSegment = uri.getLastPathSegment();
                }
                str = lastPathSegment;
            } else if ("file".equals(scheme)) {
                File file = new File(uri.getPath());
                fileInfo.fileSize = file.length();
                fileInfo.lastModified = file.lastModified();
                lastPathSegment = file.getName();
                str = lastPathSegment;
                // 46 is the '.' character. Because it requires an index above 0, a name such as
                // ".profile" gets no extension from this step.
                int lastIndexOf = str.lastIndexOf(46);
                if (lastIndexOf > 0) {
                    int i = lastIndexOf + 1;
                    fileInfo.fileExt = str.substring(i);
                }
                String guessContentTypeFromName = URLConnection.guessContentTypeFromName(file.getName());
                if (guessContentTypeFromName != null) {
                    fileInfo.mimeType = guessContentTypeFromName;
                }
            }
            if (str != null) {
                // 47 is '/'. Everything up to the last slash is dropped, so "a/b/c.tar.gz" becomes
                // "c.tar.gz", then fileName "c.tar" and fileExt "gz".
                int lastIndexOf2 = str.lastIndexOf(47);
                if (lastIndexOf2 > 0) {
                    int i2 = lastIndexOf2 + 1;
                    lastPathSegment = str.substring(i2);
                    str = lastPathSegment;
                }
                int lastIndexOf3 = str.lastIndexOf(46);
                if (lastIndexOf3 > 0) {
                    fileInfo.fileName = str.substring(0, lastIndexOf3);
                    if (fileInfo.fileExt == null) {
                        int i3 = lastIndexOf3 + 1;
                        fileInfo.fileExt = str.substring(i3);
                    }
                } else {
                    fileInfo.fileName = str;
                }
            } else {
                // str is null only when neither branch set it, that is for schemes other than
                // content and file.
                fileInfo.fileName = "unknown";
            }
            if (fileInfo.fileExt == null) {
                fileInfo.fileExt = "unknown";
            }
        }
        return fileInfo;
    }

    /**
     * Splits a path or URL string on the last '/' and the last '.'. For example, "/x/y/report.pdf"
     * gives parentPath "/x/y", fileName "report" and fileExt "pdf". An empty or null input returns
     * null.
     */
    public static FileInfo parseFileInfo(String str) {
        String substring;
        if (StringUtils.isEmpty(str)) {
            return null;
        }
        int lastIndexOf = str.lastIndexOf(47);
        if (lastIndexOf == -1) {
            substring = str;
        } else {
            substring = str.substring(lastIndexOf + 1);
        }
        FileInfo fileInfo = new FileInfo();
        if (lastIndexOf > -1) {
            fileInfo.parentPath = str.substring(0, lastIndexOf);
        }
        int lastIndexOf2 = substring.lastIndexOf(46);
        // An index of 0, as in ".bashrc", is treated as no extension. The whole segment becomes
        // the name and the extension becomes "unknown".
        if (lastIndexOf2 > 0) {
            fileInfo.fileName = substring.substring(0, lastIndexOf2);
            fileInfo.fileExt = substring.substring(lastIndexOf2 + 1, substring.length());
        } else {
            fileInfo.fileName = substring;
            fileInfo.fileExt = "unknown";
        }
        // The string is always treated as a local path. For a URL, the File does not exist, so
        // lastModified and fileSize come out as 0.
        File file = new File(str);
        fileInfo.uri = Uri.fromFile(file);
        fileInfo.lastModified = file.lastModified();
        fileInfo.fileSize = file.length();
        return fileInfo;
    }

    /**
     * The path must be non-empty, because parseFileInfo returns null for empty input.
     */
    public static String getFileDisplayName(String path) {
        FileInfo parseFileInfo = parseFileInfo(path);
        return parseFileInfo.getFullName();
    }

    /**
     * Keeps the directory and the original extension, and swaps in a sanitized name capped at 128
     * characters. For example, "/d/old.txt" with "new" gives "/d/new.txt". An empty new name
     * returns the path unchanged.
     */
    public static String replaceFileName(String str, String str2) {
        if (StringUtils.isEmpty(str2)) {
            return str;
        }
        String truncateName = truncateName(str2, 128);
        String parent = new File(str).getParent();
        File file = new File(str);
        String name = file.getName();
        // Because the check requires an index above 0, a dot-leading name such as ".cfg" keeps no
        // suffix and the result has no extension.
        int lastIndexOf = name.lastIndexOf(46);
        String substring = "";
        if (lastIndexOf > 0) {
            substring = name.substring(lastIndexOf);
        }
        return parent + File.separator + truncateName + substring;
    }

    /**
     * Picks a free path in the public Downloads directory. A given name contributes only its base
     * name without directory or extension. The extension always comes from fileInfo.
     */
    public static String getDownloadPath(FileInfo fileInfo, String name) {
        String baseName = name == null ? fileInfo.fileName : getBaseName(name);
        String downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/";
        return findAvailablePath(downloadDir, baseName, fileInfo.fileExt);
    }

    public static String getBaseName(String path) {
        return parseFileInfo(path).fileName;
    }

    public static InputStream openInputStream2(Uri uri) throws FileNotFoundException {
        return AppContext.context.getContentResolver().openInputStream(uri);
    }

    public static String getMimeType(Uri uri) {
        return AppContext.context.getContentResolver().getType(uri);
    }

    public static OutputStream openOutputStream2(Uri uri) throws FileNotFoundException {
        return AppContext.context.getContentResolver().openOutputStream(uri);
    }

    /**
     * Joins the optional display name, the file key (or CommonUtils.uniqueId when the key is null)
     * and getFullName with underscores. For example, "doc", "5000_1234" and a full name give
     * "doc_5000_1234_" followed by that full name.
     */
    public static String buildCacheKey(FileInfo fileInfo) {
        String cacheKey;
        String fileKey = getFileKey(fileInfo);
        if(fileKey == null)
        {
            fileKey = CommonUtils.uniqueId();
        }

        if(fileInfo.displayName == null || fileInfo.displayName.isEmpty())
        {
            cacheKey = fileKey;
        }
        else
        {
            cacheKey = fileInfo.displayName + "_" + fileKey;
        }

        cacheKey = cacheKey + "_" + fileInfo.getFullName();

        return cacheKey;
    }


    public static String buildDestPath(String dir, FileInfo fileInfo) {
        return findAvailablePath(dir, fileInfo.fileName, fileInfo.fileExt);
    }

    public static String buildDestPathFromUrl(String dir, String url) {
        return buildDestPath(dir, parseFileInfo(url));
    }


    /**
     * Tries "name.ext", then "name(1).ext", "name(2).ext" and so on, and returns the first path
     * that does not exist. The name is sanitized first, and a missing trailing slash is added to
     * dir.
     */
    public static String findAvailablePath(String dir, String name, String ext) {
        if (!dir.endsWith("/")) {
            dir = dir + "/";
        }
        String sanitizeFileName = StringUtils.sanitizeFileName(name);
        String path = null;
        // Up to 1024 candidates are checked. If all of them exist, the loop ends with the last one
        // tried, "name(1023).ext".
        for (int i = 0; i < 1024; i++) {
            if (i == 0) {
                path = dir + sanitizeFileName + "." + ext;
            } else {
                path = dir + sanitizeFileName + "(" + i + ")." + ext;
            }
            if (!fileExists(path)) {
                break;
            }
        }
        return path;
    }

    public static boolean fileExists(String path) {
        File file = new File(path);
        return file.exists();
    }

    /**
     * Sanitizes the name, then cuts it to at most i characters. i is capped at 128, so larger
     * limits act as 128. An empty result after sanitizing is returned as it is.
     */
    public static String truncateName(String str, int i) {
        if (i > 128) {
            i = 128;
        }
        String sanitizeFileName = StringUtils.sanitizeFileName(str);
        if (StringUtils.isEmpty(sanitizeFileName)) {
            return sanitizeFileName;
        }
        return sanitizeFileName.length() > i ? sanitizeFileName.substring(0, i) : sanitizeFileName;
    }

    /**
     * Copies file to destPath with a single FileChannel.transferTo and replaces any existing
     * destination. Returns false for null arguments or when opening or transferring fails. Returns
     * true even if closing the channels fails, which is only logged.
     */
    public static boolean copyFile(File file, String destPath) {
        if (file == null || destPath == null) {
            return false;
        }
        File file2 = new File(destPath);
        // The existing file is deleted and recreated, so the copy starts from an empty file.
        if (file2.exists()) {
            file2.delete();
        }
        try {
            file2.createNewFile();
            try {
                FileChannel channel = new FileInputStream(file).getChannel();
                FileChannel channel2 = new FileOutputStream(file2).getChannel();
                channel.transferTo(0L, channel.size(), channel2);
                try {
                    channel.close();
                    channel2.close();
                } catch (IOException e) {
                    AppLog.logException(e);
                }
                return true;
            } catch (FileNotFoundException e2) {
                AppLog.logException(e2);
                return false;
            } catch (IOException e3) {
                AppLog.logException(e3);
                return false;
            }
        } catch (IOException e4) {
            AppLog.logException(e4);
            return false;
        }
    }

    /**
     * Looks for the incoming URI in a fixed order: the intent data, then the EXTRA_STREAM extra,
     * then the first ClipData item. It returns the first non-null result, and null when none is
     * present.
     */
    public static Uri getIntentUri(Intent intent) {
        if (intent == null) {
            return null;
        }
        Uri data = intent.getData();
        if (data == null) {
            data = intent.getParcelableExtra("android.intent.extra.STREAM");
        }
        if (data == null) {
            ClipData clipData = intent.getClipData();
            if (clipData != null) {
                // Only item 0 is used, so only the first of several shared files is returned.
                ClipData.Item itemAt = clipData.getItemAt(0);
                if (itemAt != null) {
                    return itemAt.getUri();
                }
                return data;
            }
            return data;
        }
        return data;
    }

    public static Uri getUriForPath(String path) {
        return getUriForFile(new File(path));
    }
}
