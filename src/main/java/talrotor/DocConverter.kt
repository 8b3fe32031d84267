/*
 * Converts office and text files to PDF, and PDFs to office formats, through OcrManager, and
 * writes each result into the app cache directory. Each conversion runs in the activity's
 * lifecycleScope: it picks a ConvertType from an extension, waits for the settings dialog, shows a
 * loading dialog, uploads the file, then suspends until one of the two callback classes resumes
 * with a result URL. The download goes to a path under the cache directory and is passed to
 * listener.onResult. Any exception or cancellation reaches listener.onError(null), and the loading
 * dialog is dismissed whether the job succeeds or fails.
 */
package talrotor

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.account.OcrManager
import app.callback.BoolCallback
import app.callback.ResultCallback
import app.common.FileHelper
import app.common.uploadTempFile
import app.dialog.ConversionSettings
import app.dialog.ConversionSettingsDialog
import app.dialog.ConvertType
import app.dialog.LoadingDialogManager
import app.file.FileUtils
import app.resources.ResourceIds
import app.sdk.AppContext
import app.ui.ToastUtil
import com.welbelio.brivivo.ui.activity.KtImportFileActivity
import org.json.JSONObject
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.launch

object DocConverter {

    /**
     * 文件转换pdf
     *
     * @param activity
     * @param uri
     * @param listener
     */
    @JvmStatic
    fun docToPdf(
        activity: FragmentActivity,
        uri: Uri,
        listener: BoolCallback<Any>
    ) {
        // The job is bound to the activity lifecycle, so destroying the activity cancels it and
        // the completion handler below reports an error.
        activity.lifecycleScope.launch {
            var convertType: ConvertType? = null
            val extensionFromMime: String? = FileHelper.getExtensionFromMime(uri)
            // Branches are checked in order and the first extension set containing the value wins,
            // so an extension in several sets maps to the earliest branch.
            when {
                FileHelper.documentExtensions.contains(extensionFromMime) -> {
                    convertType = ConvertType.word2pdf
                }

                FileHelper.spreadsheetExtensions.contains(extensionFromMime) -> {
                    convertType = ConvertType.excel2pdf
                }

                FileHelper.presentationExtensions.contains(extensionFromMime) -> {
                    convertType = ConvertType.ppt2pdf
                }

                FileHelper.textExtensions.contains(extensionFromMime) -> {
                    convertType = ConvertType.txt2pdf
                }

                else -> {
                    // An extension in none of the sets cancels the job; invokeOnCompletion still
                    // receives this exception, so the listener gets onError.
                    throw CancellationException("doc2pdf type error")
                }
            }

            // Suspends until the dialog returns settings; a null result fails at settings!! below
            // and also ends in onError.
            val settings = ConversionSettingsDialog.showAndAwait(
                activity.supportFragmentManager,
                uri,
                convertType
            )

            // The loading dialog appears only after settings are chosen and is dismissed in the
            // completion handler on every outcome.
            LoadingDialogManager.INSTANCE.show(activity, true, ResourceIds.loading)
            val path = FileHelper.uploadTempFile(uri)
            // If the extension is null the job returns normally, so the listener receives neither
            // onResult nor onError.
            val from = FileHelper.getExtensionFromMime(uri)
            val url = if (from != null) {
                convertDocToPdf(path, from, settings!!)
            } else {
                return@launch
            }
            // The output name comes from settings.fileName with a fixed pdf extension.
            var targetFile =
                FileUtils.findAvailablePath(AppContext.context.cacheDir.absolutePath, settings.fileName, "pdf")
            FileHelper.writeFileAt(url, targetFile!!)
            // The listener receives the local file path, not the remote URL.
            listener.onResult(targetFile)
        }.invokeOnCompletion { error ->
            if (error != null) {
                listener.onError(null)
            }
            LoadingDialogManager.INSTANCE.dismiss()
        }
    }


    /**
     * pdf转换文档格式
     *
     * @param activity
     * @param uri
     * @param targetType
     * @param listener
     */
    @JvmStatic
    fun pdfToDoc(
        activity: FragmentActivity,
        uri: Uri,
        targetType: String,
        listener: BoolCallback<Any>
    ) {
        activity.lifecycleScope.launch {
            var convertType: ConvertType? = null
            // targetType both selects the ConvertType and becomes the output extension; text
            // formats have no branch here, so they cancel.
            when {
                FileHelper.documentExtensions.contains(targetType) -> {
                    convertType = ConvertType.pdf2word
                }

                FileHelper.spreadsheetExtensions.contains(targetType) -> {
                    convertType = ConvertType.pdf2excel
                }

                FileHelper.presentationExtensions.contains(targetType) -> {
                    convertType = ConvertType.pdf2ppt
                }

                else -> {
                    throw CancellationException("pdf2doc type error")
                }
            }

            val settings = ConversionSettingsDialog.showAndAwait(
                activity.supportFragmentManager,
                uri,
                convertType
            )

            LoadingDialogManager.INSTANCE.show(activity, true, ResourceIds.loading)
            val path = FileHelper.uploadTempFile(uri)

            val url = convertPdfToDoc(path, targetType, settings!!)
            var targetFile =
                FileUtils.findAvailablePath(AppContext.context.cacheDir.absolutePath, settings.fileName, targetType)
            FileHelper.writeFileAt(url, targetFile!!)
            listener.onResult(targetFile)
        }.invokeOnCompletion { error ->
            if (error != null) {
                listener.onError(null)
            }
            LoadingDialogManager.INSTANCE.dismiss()
        }
    }


    /**
     * 选择单个文件
     * @param activity
     * @param typeList
     * @param onSuccess
     */
    @JvmStatic
    fun selectSingleFile(
        activity: FragmentActivity,
        typeList: IntArray,
        onSuccess: (Uri) -> Unit
    ) {
        activity.lifecycleScope.launch {
            try {
                // A null selection returns without calling onSuccess.
                val uri = KtImportFileActivity.selectFileSingle(activity, typeList) ?: return@launch
                onSuccess(uri)
            } catch (e: CancellationException) {
                // selection was cancelled, nothing to do
            }
        }
    }



    /**
     * 各种文件转换pdf
     *
     * @param url
     * @param from
     * @param settings
     */
    suspend fun convertDocToPdf(url: String, from: String, settings: ConversionSettings): String {
        val params = HashMap<String, Any>()
        params["url"] = url
        params["from"] = from
        params["compress"] = settings.zip //是否压缩
        // Boolean settings are sent as 1 or 0.
        params["flatten"] = if (settings.isFlatten) 1 else 0
        params["adjustorientation"] = settings.resolvedOrientation
        // The flag is inverted: gridlines enabled sends 0, disabled sends 1.
        params["excelnotshowgridlines"] = if (!settings.isGridLines) 1 else 0
        params["pagesize"] = settings.pageSize
        // outputName is sent as the user password, and outputDir becomes watermark text with a
        // fixed style of 1 and an alpha of 20.
        settings.outputName?.let {
            params["userpassword"] = it
        }
        settings.outputDir?.let {
            params["watermark"] = it
            params["watermarkstyle"] = 1
            params["watermarkfontalpha"] = 20
        }

        // Suspends until UrlConvertCallback resumes the continuation with the result URL or with
        // an exception.
        return suspendCoroutine { cont ->
            OcrManager.getInstance().convertDocToPdf(
                params,
                UrlConvertCallback(cont)
            )
        }
    }

    /**
     * pdf转换后的文件
     *
     * @param url
     * @param type docx、pptx、xlsx
     * @param settings
     */
    suspend fun convertPdfToDoc(
        url: String,
        type: String,
        settings: ConversionSettings
    ): String {
        val params = HashMap<String, Any>()
        params["url"] = url
        params["type"] = type

        settings.outputName?.let {
            params["pwd"] = it
        }
        // For a docx target, an isOcr of false with isNeedImage false still sends forceocr=1 and
        // omits wordnoimage. For a type outside docx, pptx and xlsx, only url, type and an
        // optional pwd are sent.
        when (type) {
            "docx" -> {
                params["forceocr"] = if (settings.isOcr) 1 else 0
                if (settings.isNeedImage) {
                    params["wordnoimage"] = 0
                } else {
                    params["forceocr"] = 1
                }
            }
            "pptx" -> {
                params["forceocr"] = if (settings.isOcr) 1 else 0
            }
            "xlsx" -> {
                params["forceocr"] = if (settings.isOcr) 1 else 0
                // settings.sheet is passed unchanged for spreadsheet output.
                params["excelonesheet"] = settings.sheet
            }
        }

        return suspendCoroutine { cont ->
            OcrManager.getInstance().convertPdfToDoc(
                params,
                TypeConvertCallback(cont)
            )
        }
    }

    /**
     * Adapts the ResultCallback used by convertDocToPdf to a coroutine continuation.
     */
    class UrlConvertCallback(private val continuation: Continuation<String>) :
        ResultCallback<JSONObject> {
        override fun onError(o: Any?) {
            ToastUtil.showErrorOrRes(o)
            // The error is shown as a toast first; the CancellationException then propagates
            // through the launched job into listener.onError.
            continuation.resumeWithException(CancellationException())
        }

        override fun onSuccess(resultBean: JSONObject?) {
            val url = resultBean?.optString("result")
            // A missing or empty result is routed through onError with emptyResultError, and the
            // return stops a second resume of the continuation.
            if (url.isNullOrEmpty()) {
                onError(ResourceIds.emptyResultError)
                return
            }

            continuation.resume(url)
        }
    }

    /**
     * Does the same adaptation for convertPdfToDoc: it resumes with the result URL, or fails with
     * a toast and a CancellationException when the result is empty or the call errors.
     */
    class TypeConvertCallback(private val continuation: Continuation<String>) :
        ResultCallback<JSONObject> {
        override fun onError(o: Any?) {
            ToastUtil.showErrorOrRes(o)
            continuation.resumeWithException(CancellationException())
        }

        override fun onSuccess(resultBean: JSONObject?) {
            val fileURL = resultBean?.optString("result")
            if (fileURL.isNullOrEmpty()) {
                onError(ResourceIds.emptyResultError)
                return
            }

            continuation.resume(fileURL)
        }
    }
}
