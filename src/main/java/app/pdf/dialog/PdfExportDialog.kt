/*
 * Shows a dialog for one PDF file with its name and modification time, and offers sharing, saving
 * to downloads, printing, renaming, two choice rows and text recognition. The path comes in
 * through the arguments built by newInstance and is read into file in onCreate, and views are
 * bound in onViewCreated. Choice clicks store the clicked view's id in selectedId and dismiss the
 * dialog. Rename and recognition run as coroutines in the view's lifecycle scope, so they are
 * cancelled when the view is destroyed. On view destruction the listener receives selectedId
 * paired with outputFile if recognition produced one, otherwise the current file.
 */
package app.pdf.dialog

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.common.DialogUtils2
import app.common.ShareHelper
import app.common.launchOnClick
import app.common.FileHelper
import app.common.applyDefaultStyle
import app.sdk.AppLog
import app.crop.PrintHelper
import app.dialog.KtInputDialog as InputDialog
import app.dialog.LoadingDialogManager
import app.event.ClickEvents
import app.file.FileUtils
import app.listener.ValueConsumer
import app.resources.ResourceIds
import app.time.DateUtils
import app.ui.ToastUtil
import app.ui.databinding.DetailLayoutBinding
import app.common.ViewUtils
import ocr.viewmodel.OcrViewModel
import kotlinx.coroutines.launch
import java.io.File

class PdfExportDialog : DialogFragment() {

    private lateinit var file: File
    /**
     * Set through setListener, which returns this so it can be chained after newInstance.
     */
    private var listener: ValueConsumer<Pair<Int, File>>? = null

    private var binding: DetailLayoutBinding? = null
    /**
     * Stays View.NO_ID until a row is clicked; a later click overwrites an earlier one.
     */
    private var selectedId = View.NO_ID
    /**
     * Null until a recognition run finishes; once set, it replaces file in the pair given to the
     * listener.
     */
    private var outputFile: File? = null

    private lateinit var ocrViewModel: OcrViewModel

    fun setListener(listener: ValueConsumer<Pair<Int, File>>): PdfExportDialog {
        this.listener = listener
        return this
    }

    /**
     * Valid only between onCreateView and onDestroyView, because onDestroyView clears binding.
     */
    private fun getBinding(): DetailLayoutBinding = binding!!

    private fun bindFileInfo() {
        getBinding().labelOne.text = file.name
        getBinding().valueThree.text = DateUtils.formatTime(file.lastModified())

        // WeChat and QQ sharing are hidden when this flag is set
        if (AppLog.isSocialShareDisabled()) {
            ViewUtils.hide(getBinding().shareWx)
            ViewUtils.hide(getBinding().shareQQ)
        }
    }

    private fun setClickListeners() {
        getBinding().frameContainer.setOnClickListener(::onFormatClick)
        getBinding().valueOne.setOnClickListener(::onImageClick)
        getBinding().labelTwo.setOnClickListener(::onRenameClick)

        // The three share buttons differ only in ShareType and build the URI with
        // FileUtils.getUriForPath, while download and print use Uri.fromFile.
        getBinding().shareWx.launchOnClick(ClickEvents.share()) {
            val uri = FileUtils.getUriForPath(file.absolutePath)
            ShareHelper.shareFile(requireActivity(), uri, ShareHelper.ShareType.WX)
        }

        getBinding().shareQQ.launchOnClick(ClickEvents.share()) {
            val uri = FileUtils.getUriForPath(file.absolutePath)
            ShareHelper.shareFile(requireActivity(), uri, ShareHelper.ShareType.QQ)
        }

        getBinding().download.launchOnClick(ClickEvents.download()) {
            val uri = Uri.fromFile(file)
            // The Boolean result of the save picks the success or failure toast.
            if (FileHelper.saveUriToDownloads(uri)) {
                ToastUtil.showShortRes(ResourceIds.downloadSuccess)
            } else {
                ToastUtil.showShortRes(ResourceIds.downloadFailed)
            }
        }

        getBinding().shareMore.launchOnClick(ClickEvents.share()) {
            val uri = FileUtils.getUriForPath(file.absolutePath)
            ShareHelper.shareFile(requireActivity(), uri, ShareHelper.ShareType.OTHER)
        }

        getBinding().print.launchOnClick(ClickEvents.print()) {
            val uri = Uri.fromFile(file)
            PrintHelper.print(requireActivity(), uri)
        }

        getBinding().rowOne.setOnClickListener(::onRecognizeClick)
    }

    private fun onFormatClick(view: View) {
        selectedId = getBinding().frameContainer.id
        DialogUtils2.dismissSafely(this)
    }

    private fun onImageClick(view: View) {
        selectedId = getBinding().valueOne.id
        DialogUtils2.dismissSafely(this)
    }

    private fun onRenameClick(view: View) {
        viewLifecycleOwner.lifecycleScope.launch {
            val oldName = file.nameWithoutExtension
            val newName = InputDialog.getInput(
                childFragmentManager,
                ResourceIds.renameTitle,
                oldName
            )
            val parent = file.parentFile
            // The ".pdf" extension is always appended, so "scan.pdf" renamed to "final" becomes
            // "final.pdf" in the same folder; entering the unchanged name hits the exists check.
            val newFile = File(parent, "$newName.pdf")

            // An existing target is never overwritten.
            if (newFile.exists()) {
                ToastUtil.showShortRes(ResourceIds.fileNameExists)
                return@launch
            }

            // file is repointed to the new name only if the rename happened.
            if (!file.renameTo(newFile)) {
                return@launch
            }
            file = newFile

            getBinding().labelOne.text = file.name
            getBinding().valueThree.text = DateUtils.formatTime(file.lastModified())

            // Records the rename for the listener but leaves the dialog open.
            selectedId = getBinding().labelTwo.id
        }
    }

    private fun onRecognizeClick(view: View) {
        viewLifecycleOwner.lifecycleScope.launch {
            // Prefilled with the last saved input; a null result ends the coroutine before the
            // loading dialog appears.
            val lang = InputDialog.getAsciiInput(
                childFragmentManager,
                ResourceIds.inputTitle,
                ocrViewModel.getLastInput()
            ) ?: return@launch

            // Shown before the conversion; onRecognizeError dismisses it once the job ends.
            LoadingDialogManager.INSTANCE.show(requireActivity(), true, ResourceIds.loading)
            val pdf = PrintHelper.convertToPdf(file, lang)
            outputFile = pdf

            // Runs only after convertToPdf returns, so a failed or cancelled run keeps the
            // previous saved input.
            ocrViewModel.saveLastInput(lang)
        }.invokeOnCompletion(::onRecognizeError) // dismisses the loading dialog whenever the job ends
    }

    /**
     * Receives null on normal completion, or the cancellation or failure cause, and ignores it.
     */
    private fun onRecognizeError(e: Throwable?) {
        LoadingDialogManager.INSTANCE.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The "filePath" key matches the one written in newInstance; a bundle without it
            // throws.
            val filePath = it.getString("filePath") ?: throw RuntimeException("filePath is null")
            file = File(filePath)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DetailLayoutBinding.inflate(inflater, container, false)
        // Scoped to the activity, so the saved recognition input outlives this dialog.
        ocrViewModel =
            ViewModelProvider(requireActivity())[OcrViewModel::class.java]

        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Called before binding is cleared; for example, a rename followed by closing gives
        // (labelTwo's id, renamed file), and closing without a choice gives View.NO_ID.
        listener?.accept(Pair(selectedId, outputFile ?: file))
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindFileInfo()
        setClickListeners()
    }

    companion object {
        fun newInstance(file: File): PdfExportDialog {
            val dialog = PdfExportDialog()
            val args = Bundle()
            args.putString("filePath", file.absolutePath)
            dialog.arguments = args
            applyDefaultStyle(dialog)
            return dialog
        }
    }
}
