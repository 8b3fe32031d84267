/*
 * Shows a bottom-sheet share dialog for one or more files, passed in as absolute paths through the
 * fragment arguments. onCreate turns the paths into File objects. onViewCreated then either shares
 * straight through the system share path with the view hidden (global build) or wires the platform
 * buttons via setClick. Every share button goes through getShareFile, which returns a single file
 * as is or zips several into a cache file on the IO dispatcher. Each handler shows the loading
 * dialog, reports the outcome to EventReporter and dismisses the fragment with dismissWhenResumed,
 * while the error callbacks close the loading dialog.
 */
package app.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import app.binding.LinearRowsBinding
import app.common.DialogUtils2
import app.common.FileHelper
import app.common.FileUtils
import app.common.ShareHelper
import app.common.setFuncClickListener
import app.common.dismissWhenResumed
import app.common.showDialogSafely
import app.res.StyleIds
import app.account.EventReporter
import app.resources.ResourceIds
import app.ui.ToastUtil
import config.MimeTypes
import config.RequestCodes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.sdk.AppLog
import app.share.ShareDialogConfig
import viewutils.ViewHelper
import java.io.File
import kotlin.io.copyTo

/**
 * 分享弹窗
 *
 */
class KtShareDialog : DialogFragment() {
    /**
     * Holds the view binding only between onCreateView and onDestroyView.
     */
    private var _binding: LinearRowsBinding? = null
    /**
     * Non-null accessor that throws when read while _binding is null, that is, before onCreateView
     * or after onDestroyView.
     */
    private val binding get() = _binding!!

    /**
     * Files to share, rebuilt from ARG_FILE_PATHS; stays null when there are no arguments or no
     * path list, which the non-global path in onViewCreated treats the same as an empty list.
     */
    private var filePaths: List<File>? = null

    // 已处理的缓存文件
    private var cachedFile: File? = null
    /**
     * Event key from ARG_SHARE_KEY, falling back to requestCodeE; only the global-build path
     * reports under it, while the button handlers report under requestCodeE directly.
     */
    private var shareKey: Int = RequestCodes.requestCodeE

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            val filePathsString = it.getStringArrayList(ARG_FILE_PATHS)
            // Each stored path string becomes one File, in the order the factory wrote them.
            filePaths = filePathsString?.map { File(it) }
            shareKey = it.getInt(ARG_SHARE_KEY, RequestCodes.requestCodeE)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?, ): View {
        // attachToParent is false because the DialogFragment attaches the returned root itself.
        _binding = LinearRowsBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not held past the view lifecycle.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 不显示弹窗，直接调用系统分享
        if (AppLog.isGlobalBuild()) {
            // The root is hidden rather than dismissed, so the fragment stays alive while the
            // coroutine prepares and shares the file.
            binding.root.visibility = View.GONE
            // Runs in the view lifecycle scope because getShareFile may suspend to zip; destroying
            // the view cancels the job.
            viewLifecycleOwner.lifecycleScope.launch {
                LoadingDialogManager.INSTANCE.show(requireActivity(), true, ResourceIds.loading)
                val file = getShareFile()
                file?.let {
                    // When there is no file (zipping failed or no paths) or no URI, nothing is
                    // shared or reported, and the completion handler closes the loading dialog
                    // instead.
                    FileUtils.getFileUri(it)?.let { uri ->
                        val shareResult = ShareHelper.shareFile(requireActivity(), uri, ShareHelper.ShareType.OTHER)
                        val filePathsStr = filePaths?.joinToString()
                        // A true share result is reported through reportCode200Always and a false
                        // one through reportCode200, both with the comma-joined path list.
                        shareResult.let {
                            if (it) {
                                EventReporter.reportCode200Always(shareKey, filePathsStr)
                            } else {
                                EventReporter.reportCode200(shareKey, filePathsStr)
                            }
                        }
                        // Closed here on the success path; the invokeOnCompletion handler also
                        // calls dismiss on every completion, whether the job finishes normally,
                        // fails or is cancelled.
                        LoadingDialogManager.INSTANCE.dismiss()
                    }
                }
                // Runs whether or not sharing happened, so the invisible dialog does not linger.
                dismissWhenResumed(this@KtShareDialog)
            }.invokeOnCompletion { onViewCreatedError(it) }
            // Returning skips the path check and the button setup.
            return
        }

        // 校验文件路径
        if (filePaths.isNullOrEmpty()) {
            // Without paths there is nothing to share, so a toast is shown and the dialog closes
            // before any button is wired.
            ToastUtil.showShortRes(ResourceIds.shareFileMissing)
            dismissWhenResumed(this)
            return
        }

        // The shareWxAmp row is shown only when isSingleMedia finds exactly one Word, PowerPoint
        // or Excel file.
        ViewHelper.setVisible(binding.shareWxAmp, isSingleMedia())

        // Runs after the empty check, so handlers are wired only when filePaths has at least one
        // entry.
        setClick()

        // 上报事件
        EventReporter.reportWithCode100(RequestCodes.requestCodeE, "分享文件")
    }

    /**
     * 获取待分享文件
     */
    suspend fun getShareFile(): File? {
        cachedFile?.let { return it }
        return filePaths?.let { files ->
            if (files.size == 1) {
                // A single file is shared as is, without copying or zipping.
                return files.first()
            }
            if (files.isEmpty()) {
                return null
            }
            // Two or more files are zipped off the main thread; for example, three paths produce
            // one cache zip with up to three entries, or null if zipFiles returns false.
            withContext(Dispatchers.IO) {
                // The name is the current time in milliseconds, so each call creates a new cache
                // file.
                val cacheFileName = "${System.currentTimeMillis()}"
                val cacheFile = FileHelper.createCacheFileWithExt(cacheFileName, "zip")
                if (zipFiles(files, cacheFile)) {
                    cacheFile
                } else {
                    null
                }
            }
        }
    }

    fun setClick() {
        // Tapping the frame closes the dialog without sharing or reporting.
        binding.frame.setOnClickListener {
            dismissWhenResumed(this)
        }

        // Each share button follows the same steps: show loading, get the share file, turn it into
        // a URI, share it with the matching ShareType, report the boolean outcome with a label,
        // then dismiss; onError closes the loading dialog.
        binding.shareWx.setFuncClickListener(
            ShareDialogConfig.INSTANCE.wechatConfig,
            invoke = {
                LoadingDialogManager.INSTANCE.show(requireActivity(), true, ResourceIds.loading)
                val file = getShareFile()
                file?.let {
                    // When the file or its URI is null, the dialog stays open and no report is
                    // made.
                    FileUtils.getFileUri(it)?.let { uri ->
                        val shareResult = ShareHelper.shareFile(requireActivity(), uri, ShareHelper.ShareType.WX)
                        EventReporter.reportWithCode200Flag(RequestCodes.requestCodeE, shareResult, "微信")
                        dismissWhenResumed(this)
                    }
                }
            },
            onError = { onWxError(it) },
        )

        // Same flow as shareWx, but the URI goes through shareFileToAmp and is reported under the
        // same label.
        binding.shareWxAmp.setFuncClickListener(
            ShareDialogConfig.INSTANCE.wechatConfig,
            invoke = {
                LoadingDialogManager.INSTANCE.show(requireActivity(), true, ResourceIds.loading)
                val file = getShareFile()
                file?.let {
                    FileUtils.getFileUri(it)?.let { uri ->
                        val shareResult = ShareHelper.shareFileToAmp(requireActivity(), uri)
                        EventReporter.reportWithCode200Flag(RequestCodes.requestCodeE, shareResult, "微信")
                        dismissWhenResumed(this)
                    }
                }
            },
            onError = { onWxAmpError(it) },
        )

        // Uses the QQ share type together with its own config and label.
        binding.shareQQ.setFuncClickListener(
            ShareDialogConfig.INSTANCE.qqConfig,
            invoke = {
                LoadingDialogManager.INSTANCE.show(requireActivity(), true, ResourceIds.loading)
                val file = getShareFile()
                file?.let {
                    FileUtils.getFileUri(it)?.let { uri ->
                        val shareResult = ShareHelper.shareFile(requireActivity(), uri, ShareHelper.ShareType.QQ)
                        EventReporter.reportWithCode200Flag(RequestCodes.requestCodeE, shareResult, "QQ")
                        dismissWhenResumed(this)
                    }
                }
            },
            onError = { onQqError(it) },
        )
        // Download copies the original files rather than a zip, so it neither shows the loading
        // dialog nor calls getShareFile.
        binding.download.setFuncClickListener(
            ShareDialogConfig.INSTANCE.downloadConfig,
            invoke = {
                filePaths?.let {
                    val copyResult = FileHelper.copyFilesToDownloads(it)
                    // Success and failure each get their own event call and toast.
                    if (copyResult) {
                        EventReporter.reportCode200Always(RequestCodes.requestCodeE, "下载")
                        ToastUtil.showShortRes(ResourceIds.downloadSuccess)
                    } else {
                        EventReporter.reportCode200(RequestCodes.requestCodeE, "下载")
                        ToastUtil.showShortRes(ResourceIds.downloadFailed)
                    }
                    // Dismissal follows either outcome; with null filePaths nothing runs and the
                    // dialog stays open.
                    dismissWhenResumed(this)
                }
            },
        )

        // Uses the generic OTHER share type, as the global-build path does.
        binding.shareMore.setFuncClickListener(
            ShareDialogConfig.INSTANCE.moreConfig,
            invoke = {
                LoadingDialogManager.INSTANCE.show(requireActivity(), true, ResourceIds.loading)
                val file = getShareFile()
                file?.let {
                    FileUtils.getFileUri(it)?.let { uri ->
                        val shareResult = ShareHelper.shareFile(requireActivity(), uri, ShareHelper.ShareType.OTHER)
                        EventReporter.reportWithCode200Flag(RequestCodes.requestCodeE, shareResult, "更多")
                        dismissWhenResumed(this)
                    }
                }
            },
            onError = { onMoreError(it) },
        )
    }

    /**
     * The throwable is ignored; all five error handlers only close the loading dialog.
     */
    private fun onViewCreatedError(throwable: Throwable?) {
        LoadingDialogManager.INSTANCE.dismiss()
    }

    private fun onWxError(throwable: Throwable?) {
        LoadingDialogManager.INSTANCE.dismiss()
    }

    private fun onWxAmpError(throwable: Throwable?) {
        LoadingDialogManager.INSTANCE.dismiss()
    }

    private fun onQqError(throwable: Throwable?) {
        LoadingDialogManager.INSTANCE.dismiss()
    }

    private fun onMoreError(throwable: Throwable?) {
        LoadingDialogManager.INSTANCE.dismiss()
    }

    private fun isSingleMedia(): Boolean {
        filePaths?.let {
            // Any count other than one, including zero, hides the shareWxAmp row.
            if (it.size != 1) {
                return false
            }
            val fileName = it.first().name
            // Only the extension taken from the file name decides the result; the file content is
            // not inspected.
            val fileExt = FileHelper.getFileExtension(fileName)
            return MimeTypes.isWordExtension(fileExt) || MimeTypes.isPowerPointExtension(fileExt) ||
                    MimeTypes.isExcelExtension(fileExt)
        }
        return false
    }

    /**
     * 把多个文件压缩为zip文件
     */
    fun zipFiles(files: List<File>, destZipFile: File): Boolean {
        // Any exception while creating folders, opening the output or copying is caught, and the
        // call returns false.
        return try {
            destZipFile.parentFile?.let { parent ->
                if (!parent.exists()) {
                    // Parent folders are created first because FileOutputStream does not create
                    // them.
                    parent.mkdirs()
                }
            }

            // use closes the zip stream on both success and failure, and closing writes the
            // archive's central directory.
            java.util.zip.ZipOutputStream(java.io.FileOutputStream(destZipFile)).use { zipOut ->
                files.forEach { file ->
                    if (file.exists() && file.isFile) {
                        // Entries use the bare file name, so two inputs with the same name from
                        // different folders make the second putNextEntry throw a ZipException and
                        // the whole call return false; missing files and directories are skipped
                        // without error.
                        val entry = java.util.zip.ZipEntry(file.name)
                        zipOut.putNextEntry(entry)

                        file.inputStream().use { input ->
                            input.copyTo(zipOut)
                        }

                        // Each entry is closed before the next is opened.
                        zipOut.closeEntry()
                    }
                }
            }
            // Returns true even when every input was skipped, which leaves an empty archive.
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    companion object {
        /**
         * Bundle keys written by both factories and read back in onCreate.
         */
        private const val ARG_FILE_PATHS = "paths"
        private const val ARG_SHARE_KEY = "shareKey"

        /**
         * Wraps one file as a one-element path list, so onCreate reads single and multiple files
         * the same way.
         */
        fun newInstanceForFile(file: File, shareKey: Int): KtShareDialog {
            val fragment = KtShareDialog()
            val args = Bundle().apply {
                putStringArrayList(ARG_FILE_PATHS, ArrayList(listOf(file.absolutePath)))
                putInt(ARG_SHARE_KEY, shareKey)
            }

            fragment.arguments = args
            // Applies the bottom dialog style before the fragment is shown.
            DialogUtils2.setupBottomDialog(fragment, StyleIds.bottom_dialog)
            return fragment
        }

        fun newInstanceForFiles(files: List<File>, shareKey: Int): KtShareDialog {
            val fragment = KtShareDialog()
            val args = Bundle().apply {
                putStringArrayList(ARG_FILE_PATHS, ArrayList(files.map { it.absolutePath }))
                putInt(ARG_SHARE_KEY, shareKey)
            }

            fragment.arguments = args
            DialogUtils2.setupBottomDialog(fragment, StyleIds.bottom_dialog)
            return fragment
        }

        /**
         * JvmStatic lets Java callers call KtShareDialog.showFile directly instead of going
         * through Companion.
         */
        @JvmStatic
        fun showFile(fragmentManager: FragmentManager, file: File, shareKey: Int) {
            val dialog = newInstanceForFile(file, shareKey)
            showDialogSafely(dialog, fragmentManager)
        }

        /**
         * shareKey defaults to requestCodeE, the same fallback onCreate uses.
         */
        fun showFiles(fragmentManager: FragmentManager, files: List<File>, shareKey: Int = RequestCodes.requestCodeE) {
            val dialog = newInstanceForFiles(files, shareKey)
            showDialogSafely(dialog, fragmentManager)
        }
    }
}
