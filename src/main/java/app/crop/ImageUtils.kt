/*
 * Bitmap helpers: an edge-pixel test that guesses whether an image is a photo, a coroutine wrapper
 * around Glide loading, rotation, and saving to a file. loadBitmap suspends until BitmapTarget
 * resumes it, and it rotates through RotateTransformation inside the Glide request. rotateBitmap
 * rotates a bitmap already in memory. isPhotoLike decodes the full image and scores its four edges
 * with colorVariance.
 */
package app.crop

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.net.Uri
import android.os.Build
import app.common.FileHelper
import app.sdk.AppContext
import app.sdk.AppLog
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ImageUtils {

    private fun red(color: Int): Int = Color.red(color)
    private fun green(color: Int): Int = Color.green(color)
    private fun blue(color: Int): Int = Color.blue(color)

    /**
     * Вспомогательные методы для вычисления дисперсии канала
     */
    private fun channelVariance(values: List<Int>, transform: (Int) -> Int): Double {
        val mapped = values.map(transform)
        // This is population variance, the mean squared distance from the mean: channel values 0
        // and 20 give a mean of 10 and a variance of 100.
        val mean = mapped.average()
        return mapped.map { (it - mean) * (it - mean) }.average()
    }

    private fun colorVariance(values: List<Int>): Double {
        // The empty guard avoids the NaN that average would give. The score is the plain mean of
        // three channel variances, so an edge where only red alternates between 0 and 20 scores
        // 100 / 3 ≈ 33.3 and fails the 50 threshold.
        if (values.isEmpty()) return 0.0
        return (channelVariance(values, ::red) +
                channelVariance(values, ::green) +
                channelVariance(values, ::blue)) / 3
    }

    fun rotateTransformation(degrees: Float): BitmapTransformation {
        return RotateTransformation(degrees)
    }

    fun rotateTransformation(degrees: Int): BitmapTransformation = rotateTransformation(degrees.toFloat())

    /**
     * Эвристика для определения фотографии
     *
     * PNG не считается фотографией. Для остальных изображений каждая крайняя строка
     * и каждый крайний столбец должны иметь дисперсию цвета не меньше 50.
     */
    fun isPhotoLike(uri: Uri): Boolean {
        val context = AppContext.application
        val contentResolver = context.contentResolver
        // A null MIME type counts as not PNG, so the pixel test still runs.
        val mimeType = (contentResolver.getType(uri) ?: "")
        if (mimeType.contains("png")) {
            return false
        }

        var image: Bitmap? = null
        try {
            val inputStream: InputStream? = contentResolver.openInputStream(uri)
            // use closes the stream. A source that cannot be opened or decoded leaves image null
            // and ends at the return false below.
            image = inputStream?.use(BitmapFactory::decodeStream)
            if (image != null) {
                val topColors = mutableListOf<Int>()
                val bottomColors = mutableListOf<Int>()
                val leftColors = mutableListOf<Int>()
                val rightColors= mutableListOf<Int>()
                val width = image.width
                val height = image.height
                if (width == 0 || height == 0) return false

                // Проверяем, является ли краевое изображение однородным
                try {
                    // Each edge is scored right after it is collected, so the first uniform edge
                    // returns false without reading the rest.
                    for (x in 0 until width) topColors.add(image.getPixel(x, 0))
                    if (colorVariance(topColors) < 50) return false

                    for (x in 0 until width) bottomColors.add(image.getPixel(x, height - 1))
                    if (colorVariance(bottomColors) < 50) return false

                    for (y in 0 until height) leftColors.add(image.getPixel(0, y))
                    if (colorVariance(leftColors) < 50) return false

                    for (y in 0 until height) rightColors.add(image.getPixel(width - 1, y))
                    if (colorVariance(rightColors) < 50) return false
                } catch (e: Exception) {
                    AppLog.logException(e)
                }

                return true
            }

            return false

        } finally {
            // Runs on every return path, including the early returns inside the loops, so the
            // decoded bitmap is always freed.
            image?.recycle()
        }
    }

    /**
     * Загрузка битмапы из файла или ресурса.
     */
    suspend fun loadBitmap(
        context: Context?,
        uri: Uri?,
        size: Int = 10_000,
        rotation: Float = 0F
    ): Bitmap? =
        withContext(Dispatchers.Main) {
            // Glide.with and into run on the main thread here. A null context or uri returns null
            // without starting a load.
            context ?: return@withContext null
            uri ?: return@withContext null
            // Suspends until BitmapTarget resumes with a bitmap or null. The default size caps
            // each side, so a 20 000 × 5 000 picture comes out at about 10 000 × 2 500. The
            // rotation transform is applied even at 0 degrees.
            suspendCoroutine { cont ->
                Glide.with(context)
                    .asBitmap()
                    .load(uri)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .override(size, size)
                    // size caps the sides; Glide's default strategy would scale a small picture up to it
                    .downsample(DownsampleStrategy.CENTER_INSIDE)
                    .transform(rotateTransformation(rotation))
                    .into(BitmapTarget(cont))
            }
        }

    fun rotateBitmap(bitmap: Bitmap, angle: Float): Bitmap {
        val matrix = Matrix().apply { postRotate(angle) }
        val rotatedSize = if (angle % 180 == 90F) {
            bitmap.height to bitmap.width
        } else {
            bitmap.width to bitmap.height
        }
        // The result takes the rotated bounding box, so a 400 × 300 bitmap turned 90 degrees comes
        // back as 300 × 400, with filtering on.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /**
     * Сохраняет битмапу в файл
     */
    fun saveBitmap(
        bitmap: Bitmap,
        file: File = File(
            FileHelper.cacheFile(fileName = "${System.currentTimeMillis()}.jpeg")
        ),
        format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG,
        quality: Int = 100
    ): File? {
        // The default name is the current time in milliseconds. An IOException is printed and
        // gives null, while other exceptions propagate.
        return try {
            val fos = FileOutputStream(file)
            bitmap.compress(format, quality, fos)
            fos.flush()
            fos.close()
            file
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Отладочная сборка или API 33 и выше
     */
    fun isScopedStorageRequired(): Boolean {
        return AppLog.isDebuggable() || Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2
    }
}
