package app.common

import android.content.ContentValues
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.util.Base64
import android.webkit.MimeTypeMap
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import app.sdk.AppContext
import config.MimeTypes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.URLDecoder

/**
 * File work shared by the screens: the extension lists per document type, the cache folder, the
 * Downloads folder, local files by type, Uri names and sizes, downloads and Base64 files.
 */
object FileHelper {
    val documentExtensions: List<String> = MimeTypes.wordExtensions.toList()
    val spreadsheetExtensions: List<String> = MimeTypes.excelExtensions.toList()
    val presentationExtensions: List<String> = MimeTypes.powerPointExtensions.toList()
    val pdfExtensions: List<String> = MimeTypes.pdfExtensions.toList()
    val textExtensions: List<String> = MimeTypes.textExtensions.toList()
    val imageExtensions: List<String> = MimeTypes.imageExtensions.toList()

    /**
     * Created on the first download, then reused for every request.
     */
    private val httpClient by lazy { OkHttpClient() }

    private val context get() = AppContext.context

    // ---- names and Uris ----

    /** The extension of a file name without the dot; "" when it has none. */
    fun getFileExtension(fileName: String): String {
        // Only the last path segment counts, so a dot in a folder name is ignored: "a.b/c" gives
        // "", and "x.tar.gz" gives "gz".
        val name = fileName.substringAfterLast('/')
        val dot = name.lastIndexOf('.')
        return if (dot < 0) "" else name.substring(dot + 1)
    }

    fun getUriName(uri: Uri): String? {
        // file Uris are read straight from disk; others go through the content resolver.
        if (uri.scheme == "file") return uri.path?.let { File(it).name }
        context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            if (it.moveToFirst()) {
                val index = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                if (index >= 0) return it.getString(index)
            }
        }
        // Falls back to the Uri's last path segment when the provider gives no name.
        return uri.lastPathSegment
    }

    fun getUriSize(uri: Uri): Long {
        if (uri.scheme == "file") return uri.path?.let { File(it).length() } ?: 0L
        context.contentResolver.query(uri, arrayOf(OpenableColumns.SIZE), null, null, null)?.use {
            if (it.moveToFirst()) {
                val index = it.getColumnIndex(OpenableColumns.SIZE)
                if (index >= 0) return it.getLong(index)
            }
        }
        // 0 when the size is unknown.
        return 0L
    }

    fun getUriLastModified(uri: Uri): Long {
        if (uri.scheme == "file") return uri.path?.let { File(it).lastModified() } ?: 0L
        try {
            context.contentResolver.query(uri, null, null, null, null)?.use {
                if (it.moveToFirst()) {
                    val index = it.getColumnIndex("date_modified")
                    // date_modified is in seconds and is scaled to milliseconds; last_modified is
                    // already in milliseconds.
                    if (index >= 0) return it.getLong(index) * 1000
                    val index2 = it.getColumnIndex("last_modified")
                    if (index2 >= 0) return it.getLong(index2)
                }
            }
        } catch (e: Exception) {
            // A provider that refuses the query gives 0 instead of failing.
            e.printStackTrace()
        }
        return 0L
    }

    /** The extension for the Uri's MIME type, or from its name when the type gives none. */
    fun getExtensionFromMime(uri: Uri): String? {
        // file Uris have no resolver type, so they go straight to the name.
        val mime = if (uri.scheme == "file") null else context.contentResolver.getType(uri)
        val fromMime = mime?.let { MimeTypeMap.getSingleton().getExtensionFromMimeType(it) }
        if (!fromMime.isNullOrEmpty()) return fromMime
        val name = getUriName(uri) ?: return null
        // Lowercased; null when the name has no extension.
        return getFileExtension(name).lowercase().ifEmpty { null }
    }

    /** A local path for the Uri: its own path for a file Uri, else a copy in the cache folder. */
    fun getFilePathFromUri(uri: Uri): String {
        if (uri.scheme == "file") return uri.path!!
        // Only the name part is kept, so a display name holding slashes cannot lead outside the
        // import folder.
        val name = getUriName(uri)?.let { File(it).name } ?: "${System.currentTimeMillis()}"
        // Earlier imports are never overwritten; a repeated name gets " (1)", " (2)" and so on.
        val target = uniqueFile(File(cacheFile("import")), name)
        context.contentResolver.openInputStream(uri)!!.use { input -> writeStream(input, target) }
        return target.absolutePath
    }

    fun decodeUrlFileName(url: String): String {
        val last = url.substringBefore('?').substringAfterLast('/')
        return try {
            // Decodes percent escapes and '+', e.g. "a%20b.pdf" becomes "a b.pdf"; a malformed
            // escape keeps the raw text.
            URLDecoder.decode(last, "utf-8")
        } catch (e: Exception) {
            last
        }
    }

    /** name in dir, or name with " (n)" before the extension when that file exists. */
    fun uniqueFile(dir: File, name: String): File {
        if (!dir.exists()) dir.mkdirs()
        var file = File(dir, name)
        val ext = getFileExtension(name)
        // e.g. "report.pdf" gives base "report", and the loop then tries "report (1).pdf", "report
        // (2).pdf".
        val base = if (ext.isEmpty()) name else name.substring(0, name.length - ext.length - 1)
        var n = 1
        while (file.exists()) {
            file = File(dir, if (ext.isEmpty()) "$base ($n)" else "$base ($n).$ext")
            n++
        }
        return file
    }

    // ---- app folders and the cache ----

    /** A folder under the app's files dir, made when missing. */
    fun appSubDir(name: String): String {
        val dir = File(context.filesDir, name)
        if (!dir.exists()) dir.mkdirs()
        return dir.absolutePath
    }

    /** The path of fileName in the cache folder. */
    fun cacheFile(fileName: String): String = File(context.cacheDir, fileName).absolutePath

    fun createCacheFile(name: String): File {
        val file = File(context.cacheDir, name)
        file.parentFile?.mkdirs()
        // An existing file is kept as it is, not truncated here.
        if (!file.exists()) file.createNewFile()
        return file
    }

    fun createCacheFileWithExt(name: String, ext: String): File = createCacheFile("$name.$ext")

    fun copyRawResourceToCache(rawId: Int, name: String): File {
        val file = createCacheFile(name)
        context.resources.openRawResource(rawId).use { writeStream(it, file) }
        return file
    }

    fun resourceToFile(resId: Int, name: String): File = copyRawResourceToCache(resId, name)

    // ---- Base64 ----

    /** The bytes of the Uri as Base64 text (no line breaks). */
    fun readAsString(uri: Uri): String {
        val bytes = context.contentResolver.openInputStream(uri)!!.use { it.readBytes() }
        // NO_WRAP keeps the output on one line, without the line breaks DEFAULT adds every 76
        // characters.
        return Base64.encodeToString(bytes, Base64.NO_WRAP)
    }

    /** Decodes base64 into savePath, or into a new cache file with ext when savePath is null. */
    fun saveBase64ToFile(base64: String, ext: String, savePath: String? = null): File? {
        return try {
            // DEFAULT decoding accepts input with or without line breaks; bad input lands in the
            // catch and gives null.
            val bytes = Base64.decode(base64, Base64.DEFAULT)
            // An empty path counts as none; the cache file is then named by the current
            // milliseconds.
            val file = if (savePath.isNullOrEmpty()) createCacheFileWithExt("${System.currentTimeMillis()}", ext) else File(savePath)
            file.parentFile?.mkdirs()
            file.writeBytes(bytes)
            file
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun saveBase64ToCache(base64: String, ext: String): File? = saveBase64ToFile(base64, ext)

    fun writeToFile(base64: String, ext: String): File? = saveBase64ToFile(base64, ext)

    // ---- downloads ----

    /** Downloads url to path (a cache file named after the URL when none is given); returns the path. */
    suspend fun downloadToPath(url: String, path: String? = null): String = withContext(Dispatchers.IO) {
        // A cache download is renamed on a name clash; an explicit path is overwritten.
        val target = if (path.isNullOrEmpty()) uniqueFile(context.cacheDir, File(decodeUrlFileName(url)).name) else File(path)
        writeFileAt(url, target.absolutePath)
        target.absolutePath
    }

    /** Downloads url into the file at path. */
    suspend fun writeFileAt(url: String, path: String) = withContext(Dispatchers.IO) {
        // execute blocks the thread, hence the IO dispatcher.
        httpClient.newCall(Request.Builder().url(url).build()).execute().use { response ->
            val body = response.body
            // A non-2xx answer throws IOException before anything is written.
            if (!response.isSuccessful || body == null) throw IOException("download failed: ${response.code}")
            val file = File(path)
            file.parentFile?.mkdirs()
            body.byteStream().use { writeStream(it, file) }
        }
    }

    // ---- the Downloads folder ----

    /** Copies the Uri's content into Downloads under name (its own name when null). */
    fun saveUriToDownloads(uri: Uri, name: String? = null): Boolean {
        val fileName = name ?: getUriName(uri) ?: "${System.currentTimeMillis()}"
        return try {
            context.contentResolver.openInputStream(uri)!!.use { saveStreamToDownloads(it, fileName) }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /** Copies each file into Downloads; false when any copy fails. */
    fun copyFilesToDownloads(files: List<File>): Boolean {
        // Copying goes on after a failure, so one bad file does not stop the rest.
        var ok = true
        for (file in files) {
            try {
                file.inputStream().use { if (!saveStreamToDownloads(it, file.name)) ok = false }
            } catch (e: Exception) {
                e.printStackTrace()
                ok = false
            }
        }
        return ok
    }

    private fun saveStreamToDownloads(input: InputStream, fileName: String): Boolean {
        // From Android 10 on, Downloads is written through MediaStore; older versions write into
        // the folder directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val values = ContentValues().apply {
                put(MediaStore.Downloads.DISPLAY_NAME, fileName)
                put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
            }
            val resolver = context.contentResolver
            val target = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values) ?: return false
            // Returns false when the output stream cannot be opened.
            resolver.openOutputStream(target)?.use { input.copyTo(it) } ?: return false
            return true
        }
        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        // A direct write never overwrites: a clashing name gets a " (n)" suffix.
        writeStream(input, uniqueFile(dir, fileName))
        return true
    }

    // ---- local files by type ----

    fun listWordFiles(sortEnabled: Boolean = true): List<File> = listFiles(documentExtensions, sortEnabled)

    fun listExcelFiles(sortEnabled: Boolean = true): List<File> = listFiles(spreadsheetExtensions, sortEnabled)

    fun listPptFiles(sortEnabled: Boolean = true): List<File> = listFiles(presentationExtensions, sortEnabled)

    fun listPdfFiles(sortEnabled: Boolean = true): List<File> = listFiles(pdfExtensions, sortEnabled)

    fun listTextFiles(sortEnabled: Boolean = true): List<File> = listFiles(textExtensions, sortEnabled)

    fun listImageFiles(sortEnabled: Boolean = true): List<File> = listFiles(imageExtensions, sortEnabled)

    /**
     * The files under external storage and the app's files folder whose extension is in exts,
     * skipping hidden folders and Android/; newest first when sortEnabled.
     */
    fun listFiles(exts: List<String>, sortEnabled: Boolean): List<File> {
        val result = ArrayList<File>()
        // roots[0] is external storage; the Android/ check below compares against it.
        val roots = listOfNotNull(Environment.getExternalStorageDirectory(), context.filesDir)
        for (root in roots) {
            // Hidden folders are not entered at all. Android/ is skipped only directly under
            // external storage. Extensions are lowercased before matching, so exts must hold
            // lowercase entries.
            root.walkTopDown()
                .onEnter { !it.name.startsWith(".") && !(it.name == "Android" && it.parentFile == roots[0]) }
                .filter { it.isFile && it.extension.lowercase() in exts }
                .forEach { result.add(it) }
        }
        if (sortEnabled) result.sortByDescending { it.lastModified() }
        return result
    }

    // ---- the system picker ----

    /**
     * Opens the system document picker for the MIME types; several files when allowCustomBrowser
     * is set, one otherwise. onResult gets the chosen Uris (empty when cancelled).
     */
    fun pickFiles(activity: ComponentActivity, mimeTypes: Array<String>, allowCustomBrowser: Boolean = false, onResult: (List<Uri>) -> Unit) {
        // nanoTime makes each call's registry key unique, so overlapping pickers do not collide.
        val key = "pickFiles_${System.nanoTime()}"
        // An empty list means any type.
        val types = if (mimeTypes.isEmpty()) arrayOf("*/*") else mimeTypes
        if (allowCustomBrowser) {
            var launcher: androidx.activity.result.ActivityResultLauncher<Array<String>>? = null
            // Unregistered inside its own callback, so each pick leaves no registry entry behind.
            launcher = activity.activityResultRegistry.register(key, ActivityResultContracts.OpenMultipleDocuments()) { uris ->
                launcher?.unregister()
                // A null result counts as cancelled and gives an empty list.
                onResult(uris ?: emptyList())
            }
            launcher.launch(types)
        } else {
            var launcher: androidx.activity.result.ActivityResultLauncher<Array<String>>? = null
            launcher = activity.activityResultRegistry.register(key, ActivityResultContracts.OpenDocument()) { uri ->
                launcher?.unregister()
                onResult(if (uri == null) emptyList() else listOf(uri))
            }
            launcher.launch(types)
        }
    }

    private fun writeStream(input: InputStream, file: File) {
        file.parentFile?.mkdirs()
        // Overwrites the file if it already exists.
        FileOutputStream(file).use { input.copyTo(it) }
    }
}
