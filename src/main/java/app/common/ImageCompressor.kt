/*
 * Shrinks images for upload and reads their dimensions without decoding pixels. Both compress
 * functions run on the IO dispatcher. They decode through Glide, blocking on the submitted target,
 * and write a JPEG into a new cache file from FileHelper, returning that file's Uri. compressImage
 * caps the longest side and returns null on failure, while compressImageV2 steps JPEG quality down
 * to fit a byte budget and falls back to the input Uri. readImageBounds decodes only the header
 * and uses orientationToDegrees to report the width and height as displayed.
 */
package app.common

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.ParcelFileDescriptor
import androidx.core.net.toUri
import androidx.exifinterface.media.ExifInterface
import app.sdk.AppContext
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.ByteArrayOutputStream
import java.io.FileOutputStream

object ImageCompressor {
    /** 压缩图片并返回新 Uri（限制最大边长） */
    suspend fun compressImage(uri: Uri?, maxSize: Int = 1500): Uri? = withContext(Dispatchers.IO) {
        if (uri == null) return@withContext null
        try {
            // AT_MOST with a square override keeps both sides within maxSize while preserving
            // aspect ratio.
            val target = Glide.with(AppContext.context).asBitmap().load(uri).downsample(DownsampleStrategy.AT_MOST).override(maxSize, maxSize).submit()
            val bitmap = target.get()
            val cacheFile = FileHelper.createCacheFileWithExt(System.currentTimeMillis().toString(), "jpg")

            cacheFile.outputStream().use {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
                it.flush()
            }
            return@withContext cacheFile.toUri()
        } catch (e: Exception) {
            e.printStackTrace()
            return@withContext null
        }
    }

    /** 使用 Glide 压缩图片，逐步降低质量直到不超过目标大小 */
    suspend fun compressImageV2(
        uri: Uri,
        targetSize: Int = 10 * 1024 * 1024,      // 目标大小 10MB
        maxWidth: Int = 8192
    ): Uri = withContext(Dispatchers.IO) {
        try {
            // Both caches are skipped so every call decodes the source afresh; override(maxWidth)
            // applies the same bound to width and height.
            val originalBitmap = Glide.with(AppContext.context).asBitmap().load(uri).override(maxWidth).dontAnimate().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).submit().get()
            var compressQuality = 90 // 初始质量
            val baos = ByteArrayOutputStream()
            var byteArray: ByteArray
            // Quality is lowered after each pass, so the qualities tried are 90, 80 … 20: when 20
            // is tried the value drops to 10, and the check fails, so at most 8 encodes run and
            // the last bytes are kept even if still above targetSize.
            do {
                baos.reset()
                originalBitmap.compress(Bitmap.CompressFormat.JPEG, compressQuality, baos)
                byteArray = baos.toByteArray()
                compressQuality -= 10
            } while (byteArray.size > targetSize && compressQuality > 10)
            val filePath = FileHelper.createCacheFile("comp_${System.currentTimeMillis()}.jpg")
            FileOutputStream(filePath).use { it.write(byteArray) }
            return@withContext filePath.toUri()
        } catch (e: Exception) {
            e.printStackTrace()
            // On failure the caller still gets a usable Uri, namely the original, uncompressed
            // one.
            return@withContext uri
        }
    }


    /** 读取图片宽高、旋转方向，不会OOM */
    fun readImageBounds(uri: Uri): BitmapFactory.Options? {
        var pfd: ParcelFileDescriptor? = null
        return try {
            pfd = AppContext.context.contentResolver.openFileDescriptor(uri, "r") ?: return null
            val fd = pfd.fileDescriptor ?: return null

            val options = BitmapFactory.Options()
            // Only the header is parsed, so no pixel buffer is allocated and outWidth/outHeight
            // are filled.
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFileDescriptor(fd, null, options)

            // 处理旋转方向（统一宽高）
            val exif = ExifInterface(fd)
            val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
            val rotate = orientationToDegrees(orientation)

            // For a quarter turn the sides are swapped, e.g. a 4000x3000 header with ROTATE_90 is
            // reported as 3000x4000.
            if (rotate == 90 || rotate == 270) {
                val temp = options.outWidth
                options.outWidth = options.outHeight
                options.outHeight = temp
            }

            // Reset so a caller reusing these options to decode gets a real bitmap instead of
            // bounds only.
            options.inJustDecodeBounds = false
            options
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } finally {
            // Runs on every path, including the early null returns, so the descriptor is always
            // released.
            pfd?.close()
        }
    }

    /** 获取图片旋转角度 */
    fun orientationToDegrees(orientation: Int): Int = when (orientation) {
        ExifInterface.ORIENTATION_ROTATE_90 -> 90
        ExifInterface.ORIENTATION_ROTATE_180 -> 180
        ExifInterface.ORIENTATION_ROTATE_270 -> 270
        else -> 0
    }
}
