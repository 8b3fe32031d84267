/*
 * Collects per-conversion settings for one file in a dialog and hands them back to a caller,
 * either through a ResultCallback or by suspending in showAndAwait. The file Uri and task name
 * travel in the arguments Bundle. onCreate turns them into the title and default output name, and
 * onViewCreated builds a ConversionSettings, shows only the rows that apply to the task, and fills
 * them from the settings. Each row edits one field and calls updateSettingsViews to redraw.
 * Confirm sets hasSubmitted, and the result is reported once the view is destroyed, so every way
 * of closing the dialog reaches the listener.
 */
package app.dialog

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import app.binding.ScrollFormBinding
import app.callback.ResultCallback
import app.common.FileHelper
import app.common.FileNameHelper
import app.common.FileUtils
import app.common.applyBottomInsetPadding
import app.common.applyDefaultStyle
import app.common.applyPaddingSides
import app.common.dismissWhenResumed
import app.common.setDialogBarsAppearance
import app.common.showDialogSafely
import app.editor.Drawables as FileTypeIcons
import app.resources.ResourceIds
import app.ui.ToastUtil
import kotlinx.coroutines.launch
import app.dialog.ConvertType as ConversionTask
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * The option lists below are indexed by integer fields of ConversionSettings, so every stored
 * index must stay within the size of the list that renders it.
 */
class ConversionSettingsDialog : DialogFragment() {

    /**
     * The lateinit fields are set in onCreate or onViewCreated and are read from then on by the
     * view and click code.
     */
    private lateinit var fileUri: Uri
    private lateinit var task: ConversionTask
    private lateinit var defOutputName: String   // 默认输出文件名
    private lateinit var conversionSettings: ConversionSettings

    /**
     * Chooses between onSuccess and onError in onDestroyView. It is only set by a confirm that
     * passes validation, and it is not written to the saved state.
     */
    private var hasSubmitted: Boolean = false
    /**
     * Kept only in memory, not in the arguments, so an instance the system rebuilds starts with
     * null here.
     */
    private var listener: ResultCallback<ConversionSettings>? = null
    private var titleResId: Int = ResourceIds.defaultTitle

    private var binding: ScrollFormBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView, because onDestroyView sets binding back
     * to null.
     */
    private val viewBinding get() = binding!!

    companion object {
        /**
         * Only the Uri and the task's enum name go into the Bundle, so both survive recreation;
         * onCreate turns the name back into a ConversionTask with valueOf.
         */
        fun newInstance(fileUri: Uri, task: ConversionTask): ConversionSettingsDialog {
            return ConversionSettingsDialog().apply {
                arguments = Bundle().apply {
                    putParcelable("fileUri", fileUri)
                    putString("taskName", task.name)
                }
                applyDefaultStyle(this)
            }
        }

        /**
         * Suspends until the dialog's view is destroyed, then returns the confirmed settings or
         * throws CancellationException when nothing was confirmed.
         */
        suspend fun showAndAwait(
            fm: FragmentManager,
            uri: Uri,
            task: ConversionTask,
        ): ConversionSettings = suspendCoroutine { cont ->
            showDialogSafely(newInstance(uri, task).setOnResultListener(SettingsCallback(cont)), fm)
        }

        /**
         * Bridges the listener interface to a coroutine Continuation so showAndAwait can resume
         * its caller.
         */
        private class SettingsCallback(
            private val continuation: Continuation<ConversionSettings>
        ) : ResultCallback<ConversionSettings> {
            override fun onError(reason: Any?) {
                // Any error or dismissal reaches the awaiting caller as a CancellationException,
                // whatever reason was passed.
                continuation.resumeWithException(CancellationException())
            }

            override fun onSuccess(result: ConversionSettings?) {
                when (result) {
                    // A null result is treated like a cancel, so the continuation is only resumed
                    // with a real ConversionSettings.
                    null -> this.onError(null)
                    else -> continuation.resume(result)
                }
            }
        }
    }

    /**
     * Returns this, so it can be chained onto newInstance as showAndAwait does.
     */
    fun setOnResultListener(listener: ResultCallback<ConversionSettings>): ConversionSettingsDialog {
        this.listener = listener
        return this
    }

    /** 输出格式列表（PNG/JPG） */
    val imageFormats by lazy { buildImageFormats() }
    /**
     * Index 0 is the paged image mode and index 1 is the long image mode;
     * ConversionSettings.imageType stores that index.
     */
    val orientationOptions by lazy { buildOrientationOptions() }
    /**
     * Each lazy list calls getString, so it is first read from updateSettingsViews, after the
     * fragment is attached.
     */
    val qualityOptions by lazy { buildQualityOptions() }
    val pageSizeOptions by lazy { buildPageSizeOptions() }
    val colorModes by lazy { buildColorModes() }
    val pageMarginOptions by lazy { buildMarginOptions() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A dialog recreated by the system has no listener, since the previous instance already
        // reported to it, so it is closed instead of accepting a confirm that nobody receives.
        if (savedInstanceState != null && listener == null) {
            dismissWhenResumed()
        }

        arguments?.let {
            // If the Uri or the task name is missing, the dialog asks to be dismissed and returns
            // before the remaining fields are set.
            fileUri = it.getParcelable<Uri>("fileUri") ?: run {
                dismissWhenResumed()
                return
            }
            task = ConversionTask.valueOf(it.getString("taskName") ?: run {
                dismissWhenResumed()
                return
            })

            // The title resource chosen here also drives the default output name on the line after
            // this when.
            titleResId = when (task) {
                ConversionTask.pdf2excel -> ResourceIds.pdfToExcel
                ConversionTask.pdf2word -> ResourceIds.pdfToWord
                ConversionTask.pdf2ppt -> ResourceIds.pdfToPpt
                ConversionTask.word2pdf -> ResourceIds.wordToPdf
                ConversionTask.excel2pdf -> ResourceIds.excelToPdf
                ConversionTask.ppt2pdf -> ResourceIds.pptToPdf
                ConversionTask.txt2pdf -> ResourceIds.txtToPdf
                ConversionTask.pdf2image -> ResourceIds.pdfToImage
                // pdf2long shares the pdf2image title.
                ConversionTask.pdf2long -> ResourceIds.pdfToImage
            }

            // Used as the starting ConversionSettings name and again when the user leaves the file
            // name field blank.
            defOutputName = FileNameHelper.INSTANCE.getFileNameForResource(titleResId)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ScrollFormBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    /**
     * A result is reported here instead of in the click handlers, so the close button and back
     * navigation also reach the listener, as onError(null).
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (hasSubmitted) {
            listener?.onSuccess(conversionSettings)
        } else {
            listener?.onError(null)
        }
        // Cleared after reporting, so any later viewBinding access throws.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Order matters: the settings must exist before setupViews reads them through
        // updateSettingsViews, and the click handlers edit the same object.
        initConversionSettings()
        setupViews()
        setupClickListeners()
    }

    private fun initConversionSettings() {
        // Built again each time the view is created, so edits made before a view recreation are
        // not kept.
        conversionSettings = ConversionSettings(defOutputName)

        // 根据任务类型设置默认图片类型
        if (task == ConversionTask.pdf2image) {
            // Picks the orientationOptions index: pdf2image starts on 0 (paged), and every other
            // task, pdf2long included, starts on 1 (long).
            conversionSettings.imageType = 0
        } else {
            conversionSettings.imageType = 1
        }
    }

    private fun setupViews() {
        viewBinding.topBar.applyPaddingSides(1)
        viewBinding.root.applyPaddingSides(0, 2, 3)
        setDialogBarsAppearance(true, true)
        viewBinding.startBar.applyBottomInsetPadding(false)

        // 设置标题
        viewBinding.label10.setText(titleResId)

        // 隐藏所有可选项
        viewBinding.row4.visibility = View.GONE
        // Every optional row is hidden first, so each branch of the following when only has to
        // list the rows it shows.
        viewBinding.row11.visibility = View.GONE
        viewBinding.row3.visibility = View.GONE
        viewBinding.row5.visibility = View.GONE
        viewBinding.row13.visibility = View.GONE
        viewBinding.row10.visibility = View.GONE
        viewBinding.row6.visibility = View.GONE
        viewBinding.row7.visibility = View.GONE
        viewBinding.row8.visibility = View.GONE
        viewBinding.row12.visibility = View.GONE
        viewBinding.row2.visibility = View.GONE
        viewBinding.row1.visibility = View.GONE

        // 根据任务类型显示相关选项
        when (task) {
            ConversionTask.pdf2excel -> {
                viewBinding.row4.visibility = View.VISIBLE
                viewBinding.row11.visibility = View.VISIBLE
                viewBinding.row5.visibility = View.VISIBLE
            }

            ConversionTask.pdf2word -> {
                viewBinding.row4.visibility = View.VISIBLE
                viewBinding.row3.visibility = View.VISIBLE
                viewBinding.row5.visibility = View.VISIBLE
            }

            ConversionTask.pdf2ppt -> {
                viewBinding.row4.visibility = View.VISIBLE
                viewBinding.row5.visibility = View.VISIBLE
            }

            ConversionTask.word2pdf, ConversionTask.excel2pdf,
            ConversionTask.ppt2pdf, ConversionTask.txt2pdf -> {
                viewBinding.row5.visibility = View.VISIBLE
                viewBinding.row13.visibility = View.VISIBLE
                viewBinding.row10.visibility = View.VISIBLE
                viewBinding.row6.visibility = View.VISIBLE
                viewBinding.row7.visibility = View.VISIBLE
                viewBinding.row8.visibility = View.VISIBLE
                viewBinding.row12.visibility = View.VISIBLE
            }

            // Both image tasks show the same rows; they differ only in the default imageType set
            // in initConversionSettings.
            ConversionTask.pdf2image, ConversionTask.pdf2long -> {
                viewBinding.row2.visibility = View.VISIBLE
                viewBinding.row1.visibility = View.VISIBLE
                viewBinding.row5.visibility = View.VISIBLE
            }
        }

        // 文档信息
        val fileName = FileHelper.getUriName(fileUri) ?: getString(ResourceIds.untitledFile)
        // When the Uri has no readable name, the untitled string is shown and is also used to find
        // the icon.
        viewBinding.titleText.text = fileName

        // 文件大小
        viewBinding.subtitleText.text = FileUtils.formatFileSize(FileHelper.getUriSize(fileUri))

        // Size and last-modified time are read straight from the Uri and formatted for display.
        viewBinding.hintText.text = FileUtils.formatTimestamp(FileHelper.getUriLastModified(fileUri))

        // 根据扩展名获取图标
        val ext = FileHelper.getFileExtension(fileName).lowercase()
        // The extension is lowercased before the set lookups. A name with an extension in none of
        // the sets gets the generic file icon.
        val iconResId = when (ext) {
            in FileHelper.documentExtensions -> FileTypeIcons.iconDocument
            in FileHelper.spreadsheetExtensions -> FileTypeIcons.iconSpreadsheet
            in FileHelper.presentationExtensions -> FileTypeIcons.iconPresentation
            in FileHelper.pdfExtensions -> FileTypeIcons.iconPdf
            else -> FileTypeIcons.iconFile
        }
        viewBinding.icon.setImageResource(iconResId)

        // 显示扩展名
        val displayExt = when (task) {
            // The image tasks fall into else here; updateSettingsViews then replaces the empty
            // suffix with the chosen image extension.
            ConversionTask.pdf2excel -> ".xlsx"
            ConversionTask.pdf2word -> ".docx"
            ConversionTask.pdf2ppt -> ".pptx"
            ConversionTask.word2pdf, ConversionTask.excel2pdf,
            ConversionTask.ppt2pdf, ConversionTask.txt2pdf -> ".pdf"
            else -> ""
        }
        viewBinding.label4.text = displayExt

        // Fills the option labels and selected states from conversionSettings right after the
        // static file info is drawn.
        updateSettingsViews()
    }

    private fun setupClickListeners() {
        viewBinding.frame.setOnClickListener(::onCloseClick)
        // Gives constraint a handler that does nothing, so taps on it are consumed there and do
        // not trigger frame's close handler.
        viewBinding.constraint.setOnClickListener(::onNoopClick)
        viewBinding.label9.setOnClickListener(::onConfirmClick)

        viewBinding.image2.setOnClickListener(::onToggleFirstOption)
        viewBinding.row11.setOnClickListener(::onSheetClick)

        viewBinding.row3.setOnClickListener(::onToggleSecondOption)

        viewBinding.row13.setOnClickListener(::onMarginClick)

        viewBinding.row10.setOnClickListener(::onToggleThirdOption)

        viewBinding.row9.setOnClickListener(::onToggleFourthOption)

        viewBinding.row6.setOnClickListener(::onQualityClick)

        viewBinding.row7.setOnClickListener(::onPageSizeClick)

        viewBinding.row2.setOnClickListener(::onOrientationClick)

        viewBinding.row1.setOnClickListener(::onFormatClick)
    }

    /**
     * The toggle handlers flip one boolean and redraw; the picker handlers below await
     * SelectDialogFragment instead.
     */
    private fun onToggleFirstOption(v: View) {
        conversionSettings.isOcr = !conversionSettings.isOcr
        updateSettingsViews()
    }

    private fun onSheetClick(v: View) {
        // Launched in the view's lifecycle scope, so a picker still open when the view is
        // destroyed is cancelled and never writes into a cleared binding.
        viewLifecycleOwner.lifecycleScope.launch {
            val result = SelectDialogFragment.showForResult(
                childFragmentManager,
                colorModes,
                conversionSettings.sheet,
            )
            conversionSettings.sheet = result
            updateSettingsViews()
        }
    }

    private fun onToggleSecondOption(v: View) {
        conversionSettings.isNeedImage = !conversionSettings.isNeedImage
        updateSettingsViews()
    }

    private fun onMarginClick(v: View) {
        viewLifecycleOwner.lifecycleScope.launch {
            val result = SelectDialogFragment.showForResult(
                childFragmentManager,
                pageMarginOptions,
                conversionSettings.zip,
            )
            conversionSettings.zip = result
            updateSettingsViews()
        }
    }

    private fun onToggleThirdOption(v: View) {
        conversionSettings.isFlatten = !conversionSettings.isFlatten
        updateSettingsViews()
    }

    private fun onToggleFourthOption(v: View) {
        conversionSettings.isGridLines = !conversionSettings.isGridLines
        updateSettingsViews()
    }

    private fun onQualityClick(v: View) {
        viewLifecycleOwner.lifecycleScope.launch {
            val result = SelectDialogFragment.showForResult(
                childFragmentManager,
                qualityOptions,
                conversionSettings.orientation,
            )
            // The chosen qualityOptions index is stored in the orientation field, and
            // updateSettingsViews reads it back from there for label5.
            conversionSettings.orientation = result
            updateSettingsViews()
        }
    }

    private fun onPageSizeClick(v: View) {
        viewLifecycleOwner.lifecycleScope.launch {
            val result = SelectDialogFragment.showForResult(
                childFragmentManager,
                pageSizeOptions,
                conversionSettings.pageSize,
            )
            conversionSettings.pageSize = result
            updateSettingsViews()
        }
    }

    private fun onOrientationClick(v: View) {
        viewLifecycleOwner.lifecycleScope.launch {
            val result = SelectDialogFragment.showForResult(
                childFragmentManager,
                orientationOptions,
                conversionSettings.imageType,
            )
            conversionSettings.imageType = result
            updateSettingsViews()
        }
    }

    private fun onFormatClick(v: View) {
        viewLifecycleOwner.lifecycleScope.launch {
            // The stored extension is lowercase, so it is uppercased to find its position in
            // imageFormats. For example, "jpg" becomes "JPG", which is index 1.
            val result = SelectDialogFragment.showForResult(
                childFragmentManager,
                imageFormats,
                imageFormats.indexOf(conversionSettings.imageExt.uppercase()),
            )
            // Stored in lowercase. Picking index 0 stores "png", which then shows as "png" in
            // label1 and ".png" in label4.
            conversionSettings.imageExt = imageFormats[result].lowercase()
            updateSettingsViews()
        }
    }

    private fun onCloseClick(v: View) {
        // Leaves hasSubmitted false, so onDestroyView reports onError and showAndAwait throws
        // CancellationException.
        dismissWhenResumed()
    }

    private fun onNoopClick(v: View) {
    }

    private fun onConfirmClick(v: View) {
        // Only the file name is trimmed; the output name and directory are used exactly as typed.
        var fileName = viewBinding.input1.text.toString().trim()
        val outputName = viewBinding.input2.text.toString()
        val outputDir = viewBinding.input3.text.toString()

        // A blank or spaces-only name falls back to defOutputName, which skips the character check
        // below for user input.
        if (fileName.isEmpty()) {
            fileName = defOutputName
        }

        // 文件名中不允许出现空格及 / \ : * ? < >
        if ("""[ /\\:*?<>]""".toRegex().containsMatchIn(fileName)) {
            // The name is checked after trimming, so only inner spaces fail: "my report" is
            // rejected, while " report " becomes "report" and passes.
            ToastUtil.showShortRes(ResourceIds.invalidFileName)
            return
        }

        conversionSettings.fileName = fileName

        // 设置输出名称
        if (outputName.isNotEmpty()) {
            // Empty output name and directory fields leave whatever ConversionSettings already
            // holds for those fields.
            conversionSettings.outputName = outputName
        }

        // 设置输出目录路径
        if (outputDir.isNotEmpty()) {
            conversionSettings.outputDir = outputDir
        }

        // Must be set before dismissing, because onDestroyView reads it to choose onSuccess over
        // onError.
        hasSubmitted = true
        dismissWhenResumed()
    }

    private fun updateSettingsViews() {
        // Redraws every row from the current settings, including rows hidden for this task, so
        // every index must be valid for its list even when the row is not shown.
        viewBinding.row4.isSelected = conversionSettings.isOcr

        // sheet indexes colorModes, which has three entries, so any value from 0 to 2 is valid.
        viewBinding.label8.text = colorModes[conversionSettings.sheet]

        viewBinding.label3.text = when {
            conversionSettings.isNeedImage -> getString(ResourceIds.optionEnabled)
            else -> getString(ResourceIds.optionDisabled)
        }

        viewBinding.label11.text = pageMarginOptions[conversionSettings.zip]

        viewBinding.row10.isSelected = conversionSettings.isFlatten

        viewBinding.row9.isSelected = conversionSettings.isGridLines

        viewBinding.label5.text = qualityOptions[conversionSettings.orientation]

        viewBinding.label6.text = pageSizeOptions[conversionSettings.pageSize]

        // 以下仅用于图片类任务
        when (task) {
            ConversionTask.pdf2image, ConversionTask.pdf2long -> {
                // Only the image tasks fill these labels. For other tasks, label4 keeps the suffix
                // set in setupViews.
                viewBinding.label2.text = orientationOptions[conversionSettings.imageType]

                viewBinding.label1.text = conversionSettings.imageExt

                // - 格式后缀
                viewBinding.label4.text = ".${conversionSettings.imageExt}"
            }

            else -> Unit
        }
    }

    /**
     * Stays uppercase for display; onFormatClick and updateSettingsViews convert between this form
     * and the stored lowercase extension.
     */
    private fun buildImageFormats() = listOf("PNG", "JPG")

    /**
     * Two entries, so imageType must be 0 or 1.
     */
    private fun buildOrientationOptions() =
        listOf(getString(ResourceIds.imageModePaged), getString(ResourceIds.imageModeLong))

    private fun buildQualityOptions() = listOf(
        getString(ResourceIds.qualityFirst), getString(ResourceIds.qualitySecond), getString(ResourceIds.qualityThird)
    )

    /**
     * Ten entries: index 0 is the localized default size, and the rest are fixed paper names, so
     * pageSize ranges from 0 to 9.
     */
    private fun buildPageSizeOptions() = listOf(
        getString(ResourceIds.pageSizeDefault), "A3", "A4", "A5", "B4", "B5", "Letter", "Legal", "Tabloid", "Ledger"
    )

    /**
     * Rendered from the sheet field by updateSettingsViews and picked in onSheetClick.
     */
    private fun buildColorModes() = listOf(
        getString(ResourceIds.colorModeFirst), getString(ResourceIds.colorModeSecond), getString(ResourceIds.colorModeThird)
    )

    /**
     * Four entries, indexed by the zip field, which therefore ranges from 0 to 3.
     */
    private fun buildMarginOptions() = listOf(
        getString(ResourceIds.marginFirst),
        getString(ResourceIds.marginSecond),
        getString(ResourceIds.marginThird),
        getString(ResourceIds.marginFourth)
    )
}
