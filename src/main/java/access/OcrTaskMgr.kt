/*
 * Wraps callback-based OCR and image-processing requests into suspend functions. Most public
 * methods hand their parameters to OcrManager along with a private callback that holds the
 * coroutine's Continuation, and that callback resumes it with a string or a file. The enhancement,
 * scan, document and text-result callbacks show a toast on failure and resume with
 * CancellationException. Both recognition callbacks never fail; they resume with an empty string
 * instead. Multi-image methods compress and recognize images one at a time, and parseLines turns
 * the recognition JSON into text.
 */
package access

import android.net.Uri
import app.account.OcrManager
import app.callback.ResultCallback
import app.common.FileHelper
import app.common.uploadTempFile
import app.common.ImageCompressor
import app.sdk.AppLog
import app.ui.ToastUtil
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

object OcrTaskMgr {
    /**
     * 图片增强
     */
    suspend fun enhanceImage(url: String, enhanceMode: Int = 2, cropImage: Int = 1): String = suspendCoroutine { cont ->
        val params = HashMap<String, Any>().apply {
            put("imgurl", url)
            put("enhance_mode", enhanceMode)
            put("crop_image", cropImage)
            put("jpeg_quality", 100)  //输出图片质量
            put("deblur_image", 1)  //是否开启去模糊
        }
        val task = "textin_cropenhance"
        // The result is the base64 of the first entry in the response's result.image_list,
        // produced by EnhanceCallback.
        OcrManager.getInstance().submitTask(task, params, EnhanceCallback(cont))
    }

    /**
     * 图片转文档
     */
    suspend fun imageToDoc(uriList: List<Uri>, sheetExt: String, savePath: String?): File {
        //压缩图片
        val cacheList = ArrayList<Uri>(uriList.size)
        // Any image that fails to compress aborts the whole conversion with a toast and a
        // CancellationException, before any upload has started.
        for (uri in uriList) cacheList.add(ImageCompressor.compressImage(uri) ?: run {
            ToastUtil.showDefaultError()
            throw CancellationException()
        })
        //上传图片
        val urlList = ArrayList<String>(cacheList.size)
        // Uploads run one after another, so urlList keeps the same order as uriList.
        for (uri in cacheList) urlList.add(FileHelper.uploadTempFile(uri))
        AppLog.logDebug("savePath= $savePath")
        //生成文档
        if (uriList.size == 1 && (FileHelper.documentExtensions + FileHelper.spreadsheetExtensions).contains(sheetExt)) {
            val params = HashMap<String, Any>().apply {
                put("dataUrl", urlList.first())
            }
            // Document extensions pick the word task and every other matched extension picks the
            // excel task. ImageToDocCallback later reads this task name to choose docx or xlsx.
            val task = if (FileHelper.documentExtensions.contains(sheetExt)) "quark_img2word" else "quark_img2excel"
            return suspendCoroutine { cont ->
                OcrManager.getInstance().submitTask(task, params, ImageToDocCallback(task, savePath, cont))
            }
        } else {
            val params = HashMap<String, Any>().apply {
                // All uploaded URLs are sent together, and the requested extension is passed
                // through unchanged as the output type.
                put("urls", urlList.toTypedArray())
                put("type", sheetExt)
            }
            val url: String = suspendCoroutine { cont ->
                OcrManager.getInstance().convertImgToWord(params, TextResultCallback(cont))
            }
            // The converter answers with a URL, which is downloaded here. A null or empty savePath
            // falls back to the one-argument downloadToPath.
            val savePath2 = (if (savePath.isNullOrEmpty()) FileHelper.downloadToPath(url) else FileHelper.downloadToPath(url, savePath))
            return File(savePath2)
        }
    }

    /**
     * 【单张】图片文字OCR识别
     */
    suspend fun recognizeUri(uri: Uri): String = suspendCoroutine { cont ->
        OcrManager.getInstance().recognizeUrlText(uri, OcrTextCallback(cont))
    }

    /**
     * 【多张】图片文字OCR识别
     */
    suspend fun recognizeText(uriList: List<Uri>): String {
        val sb = StringBuilder()
        for (uri in uriList) {
            // Images are compressed and recognized one after another. A failed recognition yields
            // an empty string, so each image still adds a trailing newline. An empty list returns
            // an empty string.
            val imgUrl = ImageCompressor.compressImageV2(uri, 2097152, 2048)
            sb.append(recognizeUri(imgUrl)).append("\n")
        }
        return sb.toString()
    }

    /**
     * 【单张】手写文字OCR识别
     */
    suspend fun recognizeHandwriting(uri: Uri): String = suspendCoroutine { cont ->
        OcrManager.getInstance().recognizeHandwriting(uri, HandwritingCallback(cont))
    }

    /**
     * 【多张】手写文字OCR识别
     */
    suspend fun recognizeHandwritingText(uriList: List<Uri>): String {
        val sb = StringBuilder()
        for (uri in uriList) {
            // Same sequential loop as recognizeText, but each image goes through handwriting
            // recognition.
            val imgUrl = ImageCompressor.compressImageV2(uri, 2097152, 2048)
            sb.append(recognizeHandwriting(imgUrl)).append("\n")
        }
        return sb.toString()
    }

    /**
     * Enhances one image given as base64 data and returns the enhanced image as base64.
     */
    suspend fun process(data: String): String {
        // A null result from saving the base64 data to the cache stops the call with IOException,
        // before any upload.
        val file = FileHelper.saveBase64ToCache(data, "jpeg") ?: throw IOException()
        val url = FileHelper.uploadTempFile(Uri.fromFile(file))
        // Uses enhanceImage's default enhance mode 2 and crop flag 1.
        return enhanceImage(url)
    }

    /**
     * 图片扫描
     */
    suspend fun scanImage(url: String): String = suspendCoroutine { cont ->
        val params = HashMap<String, Any>().apply {
            put("dataUrl", url)
        }
        // ScanCallback resumes with data.ImageInfo[0].ImageBase64 from the result string.
        OcrManager.getInstance().submitTask("quark_scan", params, ScanCallback(cont))
    }

    /**
     * Parses the result string as JSON and walks Result.regions. Within a region, the text of each
     * line is joined with no separator, and a newline ends each region that has a lines array. For
     * example, regions [{lines:[{text:"ab"},{text:"c"}]},{lines:[{text:"d"}]}] give "abc\nd\n". A
     * null json or an empty result gives "", while a missing Result or regions gives null.
     */
    private fun parseLines(json: JSONObject?): String? {
        if (json == null) return ""
        var str: String = json.optString("result").ifEmpty { return "" }
        // A result that is not valid JSON is treated like a result that lacks Result, and gives
        // null.
        val jo = try { JSONObject(str) } catch (e: JSONException) { return null }.optJSONObject("Result") ?: return null
        val array1 = jo.optJSONArray("regions") ?: return null
        val text = StringBuilder()
        var obj1: JSONObject?
        var array2: JSONArray?
        var obj2: JSONObject?
        for (i in 0 until array1.length()) {
            // A region that is not an object or has no lines is skipped entirely, so it adds no
            // newline either.
            obj1 = array1.optJSONObject(i) ?: continue
            array2 = obj1.optJSONArray("lines") ?: continue
            for (k in 0 until array2.length()) {
                obj2 = array2.optJSONObject(k) ?: continue
                // optString gives "" for a line without text, so such a line adds nothing.
                str = obj2.optString("text")
                text.append(str)
            }
            text.append("\n")
        }
        return text.toString()
    }

    private class EnhanceCallback(private val cont: Continuation<String>) : ResultCallback<JSONObject> {
        override fun onSuccess(json: JSONObject?) {
            try {
                val jsonStr = json?.optString("result") ?: throw JSONException("result error")
                // Only the first entry of image_list is used. An empty list or a missing key
                // throws JSONException, which ends in a CancellationException through onError.
                val base64 = JSONObject(jsonStr).getJSONObject("result").getJSONArray("image_list").getJSONObject(0).getString("image")
                // An empty image string is treated like a parse failure and goes through onError.
                if (base64.isEmpty()) throw JSONException("base64 isEmpty")
                cont.resume(base64)
            } catch (e: JSONException) {
                // The exception text becomes the error argument that the toast receives.
                onError(e.toString())
            }
        }

        override fun onError(error: Any?) {
            ToastUtil.showErrorOrRes(error)
            cont.resumeWithException(CancellationException())
        }
    }

    /**
     * Failures are swallowed and resume with "". This lets recognizeText keep going through the
     * remaining images.
     */
    private class OcrTextCallback(private val cont: Continuation<String>) : ResultCallback<JSONObject> {
        override fun onSuccess(result: JSONObject?) {
            cont.resume(parseLines(result) ?: "")
        }

        override fun onError(error: Any?) {
            cont.resume("")
        }
    }

    private class TextResultCallback(private val cont: Continuation<String>) : ResultCallback<JSONObject> {
        override fun onSuccess(result: JSONObject?) {
            val content = result?.optString("result")
            // An empty or missing result is routed to onError with the whole response object, so
            // the toast receives that object.
            if (content.isNullOrEmpty()) onError(result) else cont.resume(content)
        }

        override fun onError(error: Any?) {
            ToastUtil.showErrorOrRes(error)
            cont.resumeWithException(CancellationException())
        }
    }

    /**
     * Same contract as OcrTextCallback, used for handwriting recognition.
     */
    private class HandwritingCallback(private val cont: Continuation<String>) : ResultCallback<JSONObject> {
        override fun onSuccess(result: JSONObject?) {
            cont.resume(parseLines(result) ?: "")
        }

        override fun onError(error: Any?) {
            cont.resume("")
        }
    }

    private class ScanCallback(private val cont: Continuation<String>) : ResultCallback<JSONObject> {
        override fun onSuccess(json: JSONObject?) {
            try {
                val jsonStr = json?.optString("result") ?: throw JSONException("result error")
                val base64 = JSONObject(jsonStr).getJSONObject("data").getJSONArray("ImageInfo").getJSONObject(0).getString("ImageBase64")
                // An empty image string is handled the same way as a missing field.
                if (base64.isEmpty()) throw JSONException("base64 isEmpty")
                cont.resume(base64)
            } catch (e: JSONException) {
                onError(e.toString())
            }
        }

        override fun onError(error: Any?) {
            ToastUtil.showErrorOrRes(error)
            cont.resumeWithException(CancellationException())
        }
    }

    /**
     * type is the task name chosen in imageToDoc, and savePath is passed straight to
     * saveBase64ToFile.
     */
    private class ImageToDocCallback(private val type: String, private val savePath: String?, private val cont: Continuation<File>) : ResultCallback<JSONObject> {
        override fun onSuccess(json: JSONObject?) {
            try {
                val jsonStr = json?.optString("result") ?: throw JSONException("result error")
                // Only the first TypesetInfo entry is decoded. Any parse error, a failed save or a
                // missing file all go through onError(null), so the caller always gets a
                // CancellationException and never a partial file.
                val base64 = JSONObject(jsonStr).getJSONObject("data").getJSONArray("TypesetInfo").getJSONObject(0).getString("FileBase64")
                val ext = if (type == "quark_img2word") "docx" else "xlsx"
                val file = FileHelper.saveBase64ToFile(base64, ext, savePath)
                if (file?.exists() == true) cont.resume(file)
                else onError(null)
            } catch (e: Exception) {
                // Catches every Exception, not only JSONException, so failures inside
                // saveBase64ToFile also end in a CancellationException.
                onError(null)
            }
        }

        override fun onError(error: Any?) {
            ToastUtil.showErrorOrRes(error)
            cont.resumeWithException(CancellationException())
        }
    }
}
