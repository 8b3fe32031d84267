package app.common

import android.net.Uri
import android.util.Base64
import app.account.FileCacheManager
import app.callback.ErrorCallback
import app.sdk.AppContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * File helpers of the OCR screens and the conversions: cache files, base64 images, resources
 * copied out, uploads and downloads.
 */
object FileHelper {

    val documentExtensions = listOf("doc", "docx")
    val spreadsheetExtensions = listOf("xls", "xlsx")

    /** Path of a file of that name in the cache directory. */
    fun cacheFile(fileName: String): String = File(AppContext.context.cacheDir, fileName).absolutePath

    /** A new file name.ext in the cache directory, for a capture to be written to. */
    fun createFile(name: String, ext: String): File = File(cacheFile("$name.$ext"))

    /** A new file of that name in the cache directory. */
    fun createCacheFile(fileName: String): File = File(cacheFile(fileName))

    /** A new file name.ext in the cache directory. */
    fun createCacheFileWithExt(name: String, ext: String): File = File(cacheFile("$name.$ext"))

    /** Copies a drawable or raw resource to a cache file of that name. */
    fun resourceToFile(resId: Int, fileName: String): File {
        val file = File(cacheFile(fileName))
        AppContext.context.resources.openRawResource(resId).use { input ->
            file.outputStream().use { input.copyTo(it) }
        }
        return file
    }

    /** The bytes behind the Uri as a base64 string. */
    fun readAsString(uri: Uri?): String {
        uri ?: throw IOException("no uri")
        val bytes = AppContext.context.contentResolver.openInputStream(uri)?.use { it.readBytes() }
            ?: throw IOException("cannot open $uri")
        return Base64.encodeToString(bytes, Base64.NO_WRAP)
    }

    /** Decodes base64 data into a new cache file with that extension; null when it fails. */
    fun writeToFile(data: String, ext: String): File? = saveBase64ToCache(data, ext)

    fun saveBase64ToCache(base64: String, ext: String): File? =
        saveBase64ToFile(base64, ext, null)

    /** Decodes base64 data to savePath, or to a new cache file when no path is given. */
    fun saveBase64ToFile(base64: String, ext: String, savePath: String?): File? {
        return try {
            val file = if (savePath.isNullOrEmpty()) File(cacheFile("${System.currentTimeMillis()}.$ext")) else File(savePath)
            file.parentFile?.mkdirs()
            file.writeBytes(Base64.decode(base64, Base64.DEFAULT))
            file
        } catch (e: Exception) {
            null
        }
    }

    /** Uploads the file to the server's temporary storage and returns its URL. */
    suspend fun uploadTempFile(uri: Uri): String = suspendCoroutine { cont ->
        FileCacheManager.getInstance().uploadUri(uri, object : ErrorCallback {
            override fun onSuccess(url: String) {
                cont.resume(url)
            }

            override fun onError(error: Any?) {
                cont.resumeWithException(IOException(error?.toString() ?: "upload failed"))
            }
        })
    }

    /** Downloads the URL to path (a cache file named after the URL when none is given). */
    suspend fun downloadToPath(url: String, path: String? = null): String = withContext(Dispatchers.IO) {
        val target = path ?: cacheFile(Uri.parse(url).lastPathSegment ?: "${System.currentTimeMillis()}")
        val response = OkHttpClient().newCall(Request.Builder().url(url).build()).execute()
        response.use {
            if (!it.isSuccessful) throw IOException("HTTP ${it.code}")
            val file = File(target)
            file.parentFile?.mkdirs()
            it.body!!.byteStream().use { input -> file.outputStream().use { out -> input.copyTo(out) } }
        }
        target
    }
}
