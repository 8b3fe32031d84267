/*
 * Shrinks and re-encodes images, driven by CompressOptions. compressImageWithOptions reads only
 * the image bounds first and returns the source unchanged when needsCompression says no or the
 * MIME type is GIF. Otherwise it decodes with a power-of-two inSampleSize, scales the result
 * exactly to the size from computeTargetSize, applies the EXIF rotation, and writes the bitmap to
 * a temporary cache file in the format chosen from the MIME type. The method returns that file's
 * URI, or the source URI on any handled failure.
 */
package app.file;

import app.sdk.AppLog;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageCompressor {

    public static boolean isImageMime(String mime) {
        return mime.contains("image/");
    }

    public static boolean isImage(Uri uri, Context ctx) {
        return isMimeType("image/", uri, ctx);
    }

    /**
     * A URI with no resolvable MIME type counts as a non-match. The check is a substring test, so
     * "image/" matches any image subtype.
     */
    static boolean isMimeType(String mime, Uri uri, Context ctx) {
        String mimeType = getMimeTypeOf(uri, ctx);
        if (mimeType == null) {
            return false;
        }
        return mimeType.contains(mime);
    }

    /**
     * Works only from the extension in the URI string, so a file without a known extension gives
     * null.
     */
    static String getMimeTypeFromUri(Uri uri) {
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        return mimeTypeMap.getMimeTypeFromExtension(extension);
    }

    //通过EXIF提取图片旋转角度
    static int getExifRotation(Uri uri) {
        // On SDK 24 and below, rotation is always reported as 0 without reading the stream.
        if (Build.VERSION.SDK_INT <= 24) {
            return 0;
        }
        int rotation = 0;
        try {
            InputStream in = FileUtils.openInputStream2(uri);
            ExifInterface exifInterface = new ExifInterface(in);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            // Only the three pure rotations are mapped. Mirrored or transposed orientations fall
            // to default and give 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
                default:
                    rotation = 0;
                    break;
            }

            in.close();
        } catch (IOException ex) {
            AppLog.logException(ex);
        }
        return rotation;
    }

    /**
     * File URIs are classified by extension only. Other schemes ask the ContentResolver.
     */
    static String getMimeTypeOf(Uri uri, Context ctx) {
        if (uri.getScheme().equals("file")) {
            return getMimeTypeFromUri(uri);
        } else {
            ContentResolver cr = ctx.getContentResolver();
            return cr.getType(uri);
        }
    }

    //返回压缩后文件的扩展名
    static String getExtensionForMime(String mime) {
        // Any MIME type other than PNG and GIF, including null, gives "jpg". This matches
        // getCompressFormat, which writes JPEG for those cases.
        if (mime == null) {
            return "jpg";
        }
        switch (mime) {
            case "image/png":
                return "png";
            case "image/jpeg":
                return "jpg";
            case "image/gif":
                return "gif";
            default:
                return "jpg";
        }
    }

    //返回压缩后图片的格式
    static Bitmap.CompressFormat getCompressFormat(String mime) {
        if (mime == null) {
            return Bitmap.CompressFormat.JPEG;
        }
        // GIF would map to JPEG here, so compressImageWithOptions returns a GIF as it is, which
        // keeps its data and animation.
        switch (mime) {
            case "image/png":
                return Bitmap.CompressFormat.PNG;
            case "image/jpeg":
                return Bitmap.CompressFormat.JPEG;
            default:
                return Bitmap.CompressFormat.JPEG;
        }
    }

    //获得图片的宽和高
    public static BitmapFactory.Options decodeBounds(Uri imagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        InputStream in;
        try {
            in = FileUtils.openInputStream2(imagePath);
            // With inJustDecodeBounds set, decodeStream fills only outWidth, outHeight and the
            // MIME type and builds no bitmap, so full-size images can be measured cheaply.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, options);
            in.close();
        } catch (IOException ex) {
            AppLog.logException(ex);
        }

        return options;
    }

    /**
     * Scales down to fit maxWidth, then maxHeight, and keeps the aspect ratio. A limit of 0 is
     * ignored. The height step uses the already reduced size: 4000x3000 with maxWidth 2400 and
     * maxHeight 1200 becomes 2400x1800, then 1600x1200. The casts truncate fractions.
     */
    static int[] computeTargetSize(int width, int height, CompressOptions options) {
        int targetWidth = width;
        int targetHeight = height;

        //基于特定的宽或者高计算压缩图的尺寸
        if (options.maxWidth != 0 && options.maxWidth < targetWidth) {
            targetHeight = (int) (((float) options.maxWidth / targetWidth) * targetHeight);
            targetWidth = options.maxWidth;
        }
        if (options.maxHeight != 0 && options.maxHeight < targetHeight) {
            targetWidth = (int) (((float) options.maxHeight / targetHeight) * targetWidth);
            targetHeight = options.maxHeight;
        }
        return new int[]{targetWidth, targetHeight};
    }

    //压缩图像文件
    public static Uri compressImage(Uri sourceUri, FileInfo info) {
        // maxHeight stays 0, so only width is limited. A 4000x3000 photo becomes 2400x1800 at JPEG
        // quality 85.
        CompressOptions options = new CompressOptions();
        // 最大宽度
        options.maxWidth = 2400;
        // 压缩质量
        options.quality = 85;
        return compressImageWithOptions(sourceUri, info, options);
    }

    //压缩图像文件
    public static Uri compressImageWithOptions(Uri sourceUri, FileInfo info, CompressOptions options) {

        //获得宽度和高度信息
        BitmapFactory.Options bounds = decodeBounds(sourceUri);
        int width = bounds.outWidth;
        int height = bounds.outHeight;
        // The GIF check comes after needsCompression, so GIFs are returned unchanged whatever the
        // options say.
        if (!needsCompression(width, height, options) || "image/gif".equals(info.mimeType)){
            return sourceUri;
        }

        Bitmap bitmap = null;
        InputStream in;
        try {
            in = FileUtils.openInputStream2(sourceUri);
        }
        catch (IOException ex)
        {
            AppLog.logException(ex);
            return sourceUri;
        }

        try {
            //基于特定的宽或者高计算压缩图的尺寸
            int[] targetSize = computeTargetSize(width, height, options);
            int targetWidth = targetSize[0];
            int targetHeight = targetSize[1];

            BitmapFactory.Options decOps = new BitmapFactory.Options();

            // Sampling is applied first to save memory. The matrix below then corrects the exact
            // size. For an 8000x6000 source aimed at 2400x1800, inSampleSize is 2, so a 4000x3000
            // bitmap is decoded and scaled by 0.6.
            decOps.inSampleSize = calculateInSampleSize(bounds, targetWidth, targetHeight);
            decOps.inJustDecodeBounds = false;

            //获取图片的旋转角度
            int rotateAngle = getExifRotation(sourceUri);

            // The EXIF read above opens its own stream, so this stream is still at its start when
            // decoding begins.
            bitmap = BitmapFactory.decodeStream(in, null, decOps);
            if (bitmap != null) {
                Matrix matrix = new Matrix();
                int bitmapWidth = bitmap.getWidth();
                int bitmapHeight = bitmap.getHeight();
                // If sampling already gave the exact target size, no scale is set and the matrix
                // carries only the rotation.
                if(bitmapWidth != targetWidth || bitmapHeight != targetHeight) {
                    matrix.setScale((float) targetWidth / bitmapWidth, (float) targetHeight / bitmapHeight);
                }
                // postRotate applies after the scale, so the scale factors refer to the unrotated
                // size. A 90 or 270 degree rotation swaps the output width and height.
                matrix.postRotate(rotateAngle);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);

                // The temp file's extension follows getExtensionForMime, and the bytes follow
                // getCompressFormat, so for example a PNG source is written as PNG into a ".png"
                // file.
                File temp = FileUtils.createTempFile(getExtensionForMime(info.mimeType));
                Uri outUri = app.common.FileUtils.getFileUri(temp);
                // try-with-resources closes the output stream before the URI is returned. PNG
                // output ignores the quality value, while JPEG uses it.
                try (OutputStream outputStream = FileUtils.openOutputStream2(outUri)) {
                    bitmap.compress(getCompressFormat(info.mimeType), options.quality, outputStream);
                }

                return outUri;
            } else {
                // A decode failure throws IllegalArgumentException, which is caught below like the
                // other failures, so the source URI is returned.
                throw new IllegalArgumentException("decodeStream failed");
            }

        } catch (IOException | IllegalArgumentException ex) {
            AppLog.logException(ex);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    AppLog.logException(e);
                }
            }
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        // Read, decode and write errors are logged and the original URI is returned, so a caller
        // cannot tell failure from no compression needed.
        return sourceUri;
    }

    //判断图像是否需要进行压缩
    static boolean needsCompression(int width, int height, CompressOptions options) {
        // 无限制且质量 100 → 不压缩

        if (options.maxWidth == 0 && options.maxHeight == 0 && options.quality == 100) {
            // Quality below 100 always leads to compression, even when the size already fits.
            return false;
        }

        // 尺寸在限制范围内且质量 100 → 不压缩
        if (options.maxWidth >= width && options.maxHeight >= height && options.quality == 100) {
            // Both limits must be at least the image size. With maxWidth 2400, maxHeight 0 and
            // quality 100, a 1000x800 image still compresses, because 0 is less than 800.
            return false;
        }
        return true;
    }

    //计算图像采样的大小
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        // 原始图片的宽高
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // inSampleSize stays 1 unless the source exceeds the target in at least one dimension.
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            // Doubles while both halved dimensions, divided by the current sample, stay strictly
            // above the target. The result is the largest power of two that keeps the decoded
            // image at least as large as the target. For example, 4000x3000 to 2400x1800 stays 1,
            // because 2000 is not above 2400.
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2; // 默认inSampleSize为1的时候为原图，值为2是1/2原图大小，值为4是1/4原图大小
            }
        }

        return inSampleSize;
    }
}
