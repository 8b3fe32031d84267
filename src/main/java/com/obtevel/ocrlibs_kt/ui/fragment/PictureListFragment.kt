/*
 * Shows the pictures chosen for an OCR or document-conversion task as a horizontal pager, lets the
 * user add, reorder, delete, preview and enhance them, and then exports them. Pictures live in an
 * activity-scoped OcrViewModel; the fragment observes its list and loading flag, and mutates items
 * in place before asking it to refresh. The export path is onExportClick, then export, then one of
 * the done* methods chosen by pageType, each gated by AccessMgr checks and reporting through the
 * host's PictureListListener. A non-negative exampleTaskType switches to demo mode, which seeds
 * one bundled picture, returns prepared results and blocks editing actions. smartEnabled links
 * sendPictures, smartAll and the done* methods so enhancement and its first access check happen at
 * most once.
 */
package com.obtevel.ocrlibs_kt.ui.fragment

import app.resources.ResourceIds
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.galdevik.exceler.R
import com.obtevel.ocrlibs_kt.ui.activity.OcrActivityV2
import com.bumptech.glide.Glide
import com.drake.brv.BindingAdapter
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.linear
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import common.toast
import app.editor.EditorConfig
import app.listener.ValueConsumer
import app.ui.databinding.PictureItemBinding
import app.ui.databinding.ScrollContentBinding
import app.pdf.dialog.PdfExportDialog
import app.editor.EditorConfigs
import helper.ImageDocumentExporter
import app.crop.ImageUtils
import app.crop.SnapPositionFinder
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import listener.PictureListListener
import app.dialog.LoadingDialogManager
import model.PictureItem
import access.AccessMgr
import access.OcrTaskMgr
import app.common.DateFormatHelper
import app.common.FileHelper
import app.common.applyPaddingAllSides
import app.common.setFragmentBarsAppearance
import app.common.showDialogSafely
import app.common.uploadTempFile
import ocr.viewmodel.OcrViewModel
import java.io.File
import java.io.IOException
import java.util.Date

class PictureListFragment : Fragment() {

    private var _binding: ScrollContentBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; any access outside that window throws a
     * NullPointerException from the !! operator.
     */
    private val binding get() = _binding!!
    private lateinit var ocrViewModel: OcrViewModel
    private lateinit var navController: NavController
    private var listener: PictureListListener? = null
    /**
     * Minus one means a normal task; the values 100 to 105 select demo mode with a bundled sample
     * picture and prepared results.
     */
    private var exampleTaskType: Int = -1
    /**
     * Shared by the scroll listener, the move and delete handlers and the page indicator to find
     * which page is currently centred.
     */
    private var snapHelper: PagerSnapHelper? = null
    /**
     * Stays true until sendPictures or smartAll runs; once false, the done* exports skip their
     * first access check and do not call smartAll again.
     */
    private var smartEnabled = true

    /**
     * Registered at construction time because result launchers must be registered before the
     * fragment is started.
     */
    private val pickLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            handlePickResult(result)
        }

    /**
     * Created disabled and added to the dispatcher against the view lifecycle; while enabled, a
     * back press clears the busy flag instead of leaving the screen.
     */
    private val backCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            if (ocrViewModel.busy.value == true) ocrViewModel.busy.value = false
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement PictureListListener; any other host makes this cast
        // throw a ClassCastException during attach.
        listener = context as PictureListListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read once per fragment instance, so a missing argument and an explicit minus one both
        // mean a normal task.
        exampleTaskType = arguments?.getInt("exampleTaskType", -1) ?: -1
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ScrollContentBinding.inflate(
            inflater,
            container,
            false
        )
        // The ViewModel is looked up against the activity rather than this fragment, so its
        // picture list outlives this fragment's view and is the same instance that other
        // destinations in the activity obtain.
        ocrViewModel = ViewModelProvider(requireActivity()).get(OcrViewModel::class.java)
        navController = NavHostFragment.findNavController(this)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Seeding must come first so the demo picture is already in the ViewModel when the
        // observers and sendPictures read it; setupViews must precede setupClickListeners because
        // the click hook is attached to the adapter that setup creates.
        addExamplePicture()
        setupViews()
        setupClickListeners()
        setupScrollAndObservers()
        // Runs the automatic enhancement over every picture already in the ViewModel, including a
        // freshly seeded demo picture.
        sendPictures(ocrViewModel.pictures)
    }

    /**
     * For a demo code it copies the matching bundled drawable into the cache under a
     * millisecond-timestamp name and replaces the ViewModel list with that single selected
     * picture; for any other code, including minus one, the existing list is left untouched.
     */
    private fun addExamplePicture() {
        val list = arrayListOf<PictureItem>()
        when (exampleTaskType) {
            100 -> {
                val uri = Uri.fromFile(
                    FileHelper.copyRawResourceToCache(
                        R.drawable.sample_mode_100,
                        "${System.currentTimeMillis()}.jpg"
                    )
                )
                list.add(PictureItem(uri, selected = true, taskType = 100))
                ocrViewModel.setPictures(list)
            }

            101 -> {
                val uri = Uri.fromFile(
                    FileHelper.copyRawResourceToCache(
                        R.drawable.sample_mode_101,
                        "${System.currentTimeMillis()}.jpt"
                    )
                )
                list.add(PictureItem(uri, selected = true, taskType = 101))
                ocrViewModel.setPictures(list)
            }

            102 -> {
                val uri = Uri.fromFile(
                    FileHelper.copyRawResourceToCache(
                        R.drawable.sample_mode_102,
                        "${System.currentTimeMillis()}.jpg"
                    )
                )
                list.add(PictureItem(uri, selected = true, taskType = 102))
                ocrViewModel.setPictures(list)
            }

            103 -> {
                val uri = Uri.fromFile(
                    FileHelper.copyRawResourceToCache(
                        R.drawable.sample_mode_103,
                        "${System.currentTimeMillis()}.jpg"
                    )
                )
                list.add(PictureItem(uri, selected = true, taskType = 103))
                ocrViewModel.setPictures(list)
            }

            105 -> {
                val uri = Uri.fromFile(
                    FileHelper.copyRawResourceToCache(
                        R.drawable.sample_mode_105,
                        "${System.currentTimeMillis()}.png"
                    )
                )
                list.add(PictureItem(uri, selected = true, taskType = 105))
                ocrViewModel.setPictures(list)
            }

            else -> {}
        }
    }

    private fun setupViews() {
        binding.root.applyPaddingAllSides()
        setFragmentBarsAppearance(true, true)
        // Only pageTypes 100 to 103 and 105 get a subtitle here; for any other value, the text
        // already set in the layout stays.
        when (ocrViewModel.pageType) {
            100, 105 -> {
                binding.subtitleText.setText(R.string.ocr__export_txt)
            }

            101 -> {
                binding.subtitleText.setText(R.string.ocr__export_doc)
            }

            102 -> {
                binding.subtitleText.setText(R.string.ocr__export_excel)
            }

            103 -> {
                binding.subtitleText.setText(R.string.ocr__export_ppt)
            }
        }

        binding.pictureList.linear(RecyclerView.HORIZONTAL).setup {
            addType<PictureItem>(R.layout.item_picture)
            onBind {
                val itemBinding = getBindingOrNull<PictureItemBinding>() ?: return@onBind
                val content = getModel<PictureItem>()
                // Text-recognition pages 100 and 105 never run enhancement, because sendPictures
                // returns early for them, so the per-item toggle is hidden.
                if (ocrViewModel.pageType == 100) {
                    itemBinding.selectBox.visibility = View.GONE
                } else if (ocrViewModel.pageType == 105) {
                    itemBinding.selectBox.visibility = View.GONE
                }
                // The item title reflects whether enhancement is switched on for that picture.
                itemBinding.titleText.setText(if (content.selected) R.string.ocr__style_text else R.string.ocr__style_qr_code)
                // The stored rotation is applied as a Glide transformation at load time, so the
                // source file itself is not rotated here.
                Glide.with(context)
                    .load(content.uri)
                    .transform(ImageUtils.rotateTransformation(content.rotation))
                    .into(itemBinding.imageView)
            }
        }
        // Makes the horizontal list snap one picture at a time; the snapped view is what defines
        // the current position for every page-based action.
        snapHelper = PagerSnapHelper().also { it.attachToRecyclerView(binding.pictureList) }
    }

    private fun handlePickResult(result: ActivityResult) {
        // The picker reports success with the custom code 1 rather than RESULT_OK, so any other
        // result, including cancellation, adds nothing.
        if (result.resultCode == 1) {
            result.data?.getParcelableArrayListExtra<PictureItem>("pictureList")?.let {
                // Each new picture takes its initial selected flag from the ViewModel's
                // resolveMark before being added.
                it.forEach { item ->
                    item.selected = ocrViewModel.resolveMark()
                }
                ocrViewModel.addPictures(*it.toTypedArray())
                // Only the newly picked pictures are passed on, so pictures already enhanced are
                // not processed again.
                sendPictures(it)
            }
        }
    }

    /**
     * Runs the ViewModel's per-item processing on the given pictures after one access check; the
     * text-recognition page types 100 and 105 skip it entirely.
     */
    private fun sendPictures(pictures: List<PictureItem>) {
        if (ocrViewModel.pageType == 100)
            return
        if (ocrViewModel.pageType == 105)
            return
        viewLifecycleOwner.lifecycleScope.launch {
            val config = ocrViewModel.getEditorConfig()
            val isAcquired = AccessMgr.canUse(childFragmentManager, config, limitCount = 1)
            // When access is refused, every picture in the ViewModel, not just the ones passed in,
            // has its enhancement flag cleared.
            if (!isAcquired) {
                ocrViewModel.pictures.forEach {
                    it.selected = false
                }
                return@launch
            }
            // Cleared before processing so later exports treat enhancement as already handled and
            // skip their own first access check and smartAll.
            smartEnabled = false
            pictures.forEach {
                ocrViewModel.processItem(it)
            }
        }
    }

    private fun setupClickListeners() {
        binding.contentFrame.setOnClickListener(::onBackClick)
        // Only taps on the selectBox inside an item toggle enhancement; taps elsewhere on the item
        // do nothing here.
        binding.pictureList.bindingAdapter.onClick(R.id.selectBox) {
            onItemClick(this)
        }
        binding.leftColumn.setOnClickListener(::onMoveUpClick)
        binding.listFrame.setOnClickListener(::onMoveDownClick)
        binding.headerLayout.setOnClickListener(::onAddClick)
        binding.rightColumn.setOnClickListener(::onPreviewClick)
        binding.middleRow.setOnClickListener(::onDeleteClick)
        binding.footerRow.setOnClickListener(::onSortClick)
        binding.subtitleText.setOnClickListener(::onExportClick)
    }

    /**
     * Dispatches on pageType; minus one hands the plain URIs back to the host without producing a
     * document, and unknown types do nothing.
     */
    private fun export() {
        when (ocrViewModel.pageType) {
            -1 -> listener?.onPicturesUpdated(ocrViewModel.pictures.map { it.uri })
            100, 105 -> doneOne()
            101 -> doneFour()
            102 -> doneSeven()
            103 -> doneNine()
            104, 106 -> doneSix()
            else -> {}
        }
    }

    /**
     * Builds a single document from all pictures with ImageDocumentExporter and offers it in
     * PdfExportDialog; pageType 104 uses the handwriting config and 106 the image config.
     */
    private fun doneSix() {
        // Launched in the view's lifecycle scope, so leaving the view cancels it, and
        // invokeOnCompletion still dismisses the loading dialog on cancellation or failure.
        viewLifecycleOwner.lifecycleScope.launch {
            val item = if (ocrViewModel.pageType == 104)
                EditorConfigs.getHandWriteEditorConfig()
            else
                EditorConfigs.getImageEditorConfig()
            // The limit-1 check is needed only while enhancement is still pending; the limit-2
            // check after it always applies.
            val isAcquired = if (smartEnabled)
                AccessMgr.canUse(childFragmentManager, item, limitCount = 1)
            else
                true
            if (!isAcquired) {
                return@launch
            }
            if (!AccessMgr.canUse(childFragmentManager, item, limitCount = 2)) {
                return@launch
            }
            LoadingDialogManager.INSTANCE.show(requireActivity(), true, ResourceIds.loading)
            if (smartEnabled) {
                smartAll()
            }
            val pictureList = ocrViewModel.pictures.map { it.uri }
            // The title is a localized prefix plus the formatted current date.
            val time = getString(R.string.ocr__style_doc) +
                    DateFormatHelper.formatDate(Date())
            val exportFile = ImageDocumentExporter.exportDocument(
                pictureList, time, output = ocrViewModel.outputDir
            )
            // A null result from the exporter ends the job silently apart from dismissing the
            // loading dialog.
            if (exportFile != null) {
                val dialog = PdfExportDialog.newInstance(exportFile)
                    .setListener(object : ValueConsumer<Pair<Int, File>> {
                        override fun accept(value: Pair<Int, File>) {
                            // Only the file in the pair's second element is forwarded; the integer
                            // first element is ignored here.
                            listener?.onExportResult(pictureList, Uri.fromFile(value.second))
                        }
                    })
                showDialogSafely(dialog, childFragmentManager)
            }
        }.invokeOnCompletion {
            LoadingDialogManager.INSTANCE.dismiss()
        }
    }

    /**
     * Converts all pictures to a docx file through OcrTaskMgr.imageToDoc; unlike doneSix it runs
     * in the fragment's lifecycle scope, so it keeps running when only the view is destroyed.
     */
    private fun doneFour() {
        lifecycleScope.launch {
            val item: EditorConfig = EditorConfigs.getWordEditorConfig()
            val isAcquired = if (smartEnabled)
                AccessMgr.canUse(childFragmentManager, item, limitCount = 1)
            else
                true
            if (!isAcquired) {
                return@launch
            }
            if (!AccessMgr.canUse(childFragmentManager, item, limitCount = 2)) {
                return@launch
            }
            LoadingDialogManager.INSTANCE.show(requireActivity(), true, ResourceIds.loading)
            if (smartEnabled) {
                smartAll()
            }
            val pictureList = ocrViewModel.pictures.map { it.uri }
            if (exampleTaskType == -1) {
                // A null output path is passed through when the ViewModel has no output directory,
                // leaving the location to imageToDoc.
                var out: String? = null
                if (ocrViewModel.outputDir != null) {
                    var name = getString(R.string.ocr__man_fmt_report)
                    name += DateFormatHelper.formatDate(Date())
                    // uniqueFile picks a non-clashing name inside the output directory, which
                    // matters when two exports land in the same date-stamped name.
                    out = FileHelper.uniqueFile(File(ocrViewModel.outputDir!!), "$name.docx").absolutePath
                }
                val result =
                    OcrTaskMgr.imageToDoc(pictureList, "docx", out)
                listener?.onExportResult(
                    pictureList,
                    Uri.fromFile(result)
                )
            } else {
                // In demo mode a prepared result file is downloaded and a fixed three-second delay
                // follows before the host is told about it.
                val path =
                    FileHelper.downloadToPath("http://app.sample.example/http_res/guid/guide_imgtoword_result.docx")
                delay(3000)
                listener?.onExportResult(pictureList, Uri.fromFile(File(path)))
            }
        }.invokeOnCompletion {
            LoadingDialogManager.INSTANCE.dismiss()
        }
    }

    /**
     * Follows the same sequence as doneFour but asks imageToDoc for pptx output and uses the
     * presentation name prefix and demo file.
     */
    private fun doneNine() {
        lifecycleScope.launch {
            val item: EditorConfig = EditorConfigs.getPPTEditorConfig()
            val isAcquired = if (smartEnabled)
                AccessMgr.canUse(childFragmentManager, item, limitCount = 1)
            else
                true
            if (!isAcquired) {
                return@launch
            }
            if (!AccessMgr.canUse(childFragmentManager, item, limitCount = 2)) {
                return@launch
            }
            LoadingDialogManager.INSTANCE.show(requireActivity(), true, ResourceIds.loading)
            if (smartEnabled) {
                smartAll()
            }
            val pictureList = ocrViewModel.pictures.map { it.uri }
            if (exampleTaskType == -1) {
                var out: String? = null
                if (ocrViewModel.outputDir != null) {
                    var name = getString(R.string.ocr__man_fmt_ppt)
                    name += DateFormatHelper.formatDate(Date())
                    out = FileHelper.uniqueFile(File(ocrViewModel.outputDir!!), "$name.pptx").absolutePath
                }
                val result =
                    OcrTaskMgr.imageToDoc(pictureList, "pptx", out)
                listener?.onExportResult(
                    pictureList,
                    Uri.fromFile(result)
                )
            } else {
                val path =
                    FileHelper.downloadToPath("http://app.sample.example/http_res/guid/guide_imgtoppt_result.pptx")
                delay(3000)
                listener?.onExportResult(pictureList, Uri.fromFile(File(path)))
            }
        }.invokeOnCompletion {
            LoadingDialogManager.INSTANCE.dismiss()
        }
    }

    /**
     * Follows the same sequence as doneFour but asks imageToDoc for xlsx output and uses the
     * spreadsheet name prefix and demo file.
     */
    private fun doneSeven() {
        lifecycleScope.launch {
            val item: EditorConfig = EditorConfigs.getExcelEditorConfig()
            val isAcquired = if (smartEnabled)
                AccessMgr.canUse(childFragmentManager, item, limitCount = 1)
            else
                true
            if (!isAcquired) {
                return@launch
            }
            if (!AccessMgr.canUse(childFragmentManager, item, limitCount = 2)) {
                return@launch
            }
            LoadingDialogManager.INSTANCE.show(requireActivity(), true, ResourceIds.loading)
            if (smartEnabled) {
                smartAll()
            }
            val pictureList = ocrViewModel.pictures.map { it.uri }
            if (exampleTaskType == -1) {
                var out: String? = null
                if (ocrViewModel.outputDir != null) {
                    var name = getString(R.string.ocr__man_fmt_excel)
                    name += DateFormatHelper.formatDate(Date())
                    out = FileHelper.uniqueFile(File(ocrViewModel.outputDir!!), "$name.xlsx").absolutePath
                }
                val result =
                    OcrTaskMgr.imageToDoc(pictureList, "xlsx", out)
                listener?.onExportResult(
                    pictureList,
                    Uri.fromFile(result)
                )
            } else {
                val path =
                    FileHelper.downloadToPath("http://app.sample.example/http_res/guid/guide_imgtoexcel_result.xlsx")
                delay(3000)
                listener?.onExportResult(pictureList, Uri.fromFile(File(path)))
            }
        }.invokeOnCompletion {
            LoadingDialogManager.INSTANCE.dismiss()
        }
    }

    /**
     * Recognizes text rather than building a file: pageType 100 uses the OCR config and plain
     * recognition, while 105 uses the text config and handwriting recognition, and the result
     * string goes to onOcrResult.
     */
    private fun doneOne() {
        lifecycleScope.launch {
            val item = if (ocrViewModel.pageType == 100)
                EditorConfigs.getOcrEditorConfig()
            else
                EditorConfigs.getTextEditorConfig()
            // Uses AccessMgr's default limit, and unlike the document exports there is no
            // enhancement step or second check.
            val isAcquired = AccessMgr.canUse(childFragmentManager, item)
            if (!isAcquired) {
                return@launch
            }
            LoadingDialogManager.INSTANCE.show(requireActivity(), true, ResourceIds.loading)
            val pictureList = ocrViewModel.pictures.map { it.uri }
            // Example tasks return canned text instead of running recognition
            val result = if (exampleTaskType == 100) {
                delay(3000)
                """
                    个人工作总结
                    一年来,在领导的领导和培养下,我加强学习锻炼,认真履行职责,积极调整心态,使我不论在思想认识上还是工作方法上都有了很大进步,鉴别力进一步增强,执行力进一步强化,承受力进一步提高。现将今年工作完成情况和明年工作思路总结如下。
                    一、2025 年工作总结
                    今年是我工作的第四个年头,又身处办公室这样的综合性服务部门,一直以来,我始终牢记"不与上级争锋，不与同级争宠，不与下级争功"的"三不"原则,在委局领导的支持和帮助下,全面提高了自己的思想认识、工作能力和综合素质,较好地完成了各项工作任务。
                    （一）加强学习，努力增强鉴别力。
                    一是加强理论知识学习。今年，主要以学习党的十八精神为主线,分阶段、分类别学习相关理论知识，全面回顾了中国共产党十七届历次中央全会精神,全文通读了党的十八大报告,自觉学习了十八大精神辅导材料，系统整理了习近平总书记在常委见面会上的讲话、在十八届中国共产党中央政治
                """.trimIndent() + "\n\n"
            } else if (exampleTaskType == 105) {
                delay(3000)
                "“我是我自己的诗\n" +
                        "所以客许有错别字\n" +
                        "我爱我的不通顺、残缺和差化\n" +
                        "你眼中的千万种我\n" +
                        "我一个都不稀罕\n" +
                        "我不需要镜子\n" +
                        "我与我成反义词\n\n"
            } else if (ocrViewModel.pageType == 100) {
                // The branch order means demo codes 100 and 105 take precedence; only a normal
                // task reaches the real recognizers.
                OcrTaskMgr.recognizeText(pictureList)
            } else {
                OcrTaskMgr.recognizeHandwritingText(pictureList)
            }
            listener?.onOcrResult(
                pictureList,
                result
            )
        }.invokeOnCompletion {
            LoadingDialogManager.INSTANCE.dismiss()
        }
    }


    /**
     * Opens the preview destination at the snapped page; the argument is RecyclerView.NO_POSITION
     * when no page is snapped.
     */
    private fun onPreviewClick(view: View) {
        if (exampleTaskType != -1) {
            "演示文档不支持裁剪".toast()
            return
        }
        val position = SnapPositionFinder.instance.findSnapPosition(binding.pictureList, snapHelper)
        val bundle = Bundle().apply {
            putInt("position", position)
        }
        navController.navigate(R.id.action_picturesFragment_to_previewFragment, bundle)
    }

    private fun onDeleteClick(view: View) {
        if (exampleTaskType != -1) {
            "演示文档不支持删除".toast()
            return
        }
        val position = SnapPositionFinder.instance.findSnapPosition(binding.pictureList, snapHelper)
        if (position == RecyclerView.NO_POSITION)
            return
        // Removal is gated by the suspending canRemove check; afterwards update(-1) and saveState
        // run in that order on the ViewModel.
        viewLifecycleOwner.lifecycleScope.launch {
            if (!ocrViewModel.canRemove()) {
                return@launch
            }
            ocrViewModel.remove(position)
            ocrViewModel.update(-1)
            ocrViewModel.saveState()
        }
    }

    private fun onSortClick(view: View) {
        if (exampleTaskType != -1) {
            "演示文档不支持排序".toast()
            return
        }
        navController.navigate(R.id.action_picturesFragment_to_sortFragment)
    }

    /**
     * A non-empty list with any locked picture blocks export with a toast; an empty list goes
     * straight to export.
     */
    private fun onExportClick(view: View) {
        val list = ocrViewModel.pictures
        if (list.isNotEmpty()) {
            val hasSomeLocks = list.any { it.locked }
            if (hasSomeLocks) {
                R.string.ocr__no_marks.toast()
                return
            }
        }
        export()
    }

    private fun onBackClick(view: View) {
        // While the ViewModel reports busy, taps on this frame are ignored rather than leaving the
        // screen.
        if (ocrViewModel.busy.value == true) return
        requireActivity().onBackPressed()
    }

    /**
     * Toggles enhancement for the tapped item by its model position; enabling it may upload and
     * process the image before the list refreshes.
     */
    private fun onItemClick(holder: BindingAdapter.BindingViewHolder) {
        viewLifecycleOwner.lifecycleScope.launch {
            val item = holder.getModel<PictureItem>()
            updateSmart(holder.modelPosition, !item.selected)
        }.invokeOnCompletion {
            LoadingDialogManager.INSTANCE.dismiss()
        }
    }

    /**
     * Scrolls one page back from the snapped page, for example from index 3 to index 2; nothing
     * happens on the first page or with no snapped page.
     */
    private fun onMoveUpClick(view: View) {
        var position = SnapPositionFinder.instance.findSnapPosition(binding.pictureList, snapHelper)
        if (position == RecyclerView.NO_POSITION || position == 0) {
            return
        }
        position--
        binding.pictureList.smoothScrollToPosition(position)
    }

    private fun onMoveDownClick(view: View) {
        val itemCount = binding.pictureList.bindingAdapter.itemCount
        var position = SnapPositionFinder.instance.findSnapPosition(binding.pictureList, snapHelper)
        // With five items the last index is 4, so a snapped position of 4 or more stops here
        // instead of scrolling past the end.
        if (position == RecyclerView.NO_POSITION || position >= itemCount - 1) {
            return
        }
        position++
        binding.pictureList.smoothScrollToPosition(position)
    }

    private fun onAddClick(view: View) {
        if (exampleTaskType != -1) {
            "演示文档不支持添加".toast()
            return
        }
        addPicture()
    }

    /**
     * At most fifteen pictures are allowed; the current count is passed to the picker so it can
     * limit how many more can be chosen.
     */
    private fun addPicture() {
        if (ocrViewModel.pictures.size >= 15) {
            getString(R.string.ocr__multi_max, "15").toast()
            return
        }
        viewLifecycleOwner.lifecycleScope.launch {
            val item = EditorConfigs.getPictureEditorConfig()
            val isAcquired = AccessMgr.canUse(childFragmentManager, item)
            if (!isAcquired) {
                return@launch
            }
            OcrActivityV2.startPicker(requireActivity(), ocrViewModel.pictures.size, pickLauncher)
        }
    }

    private fun setupScrollAndObservers() {
        binding.pictureList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Remembered per listener so the page title is rewritten only when the snapped page
            // actually changes.
            private var lastPosition = RecyclerView.NO_POSITION

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The snapped page is read only once scrolling settles, because mid-scroll the
                // snap view changes continuously.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val snapView = snapHelper?.findSnapView(recyclerView.layoutManager)
                    if (snapView != null) {
                        val position = recyclerView.layoutManager!!.getPosition(snapView)
                        if (position != lastPosition) {
                            // Positions are zero-based, so snapping to index 0 shows 1.
                            binding.titleText.text = "${position + 1}"
                            lastPosition = position
                        }
                    }
                }
            }
        })

        ocrViewModel.picturesLive.observe(viewLifecycleOwner, ::onPicturesChanged)
        ocrViewModel.loading.observe(viewLifecycleOwner, ::updateButtonStates)
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backCallback)
    }

    private fun onPicturesChanged(list: List<PictureItem>) {
        // Progress counts unlocked pictures against all pictures; with five pictures of which two
        // are locked, the text and bar show 3 of 5.
        binding.pictureList.models = list
        val total = list.size
        val selected = list.filter { !it.locked }.size
        binding.subLayout.title.text =
            getString(R.string.ocr__despatch_photo_msg, selected.toString(), total.toString())
        binding.subLayout.progressBar.max = total
        binding.subLayout.progressBar.progress = selected
        // Posted so the page indicator is computed after the list has laid out the new models.
        binding.pictureList.post {
            updatePageIndicator(list)
        }

    }

    /**
     * Uses the nullable binding because the posted call can run after the view has been destroyed.
     */
    private fun updatePageIndicator(list: List<PictureItem>) {
        _binding?.footerText?.text = "${list.size}"
        val position = SnapPositionFinder.instance.findSnapPosition(_binding?.pictureList, snapHelper)
        if (position != RecyclerView.NO_POSITION) {
            _binding?.titleText?.text = "${position + 1}"
        }
    }

    /**
     * While busy, preview, sort, export and delete are dimmed and made unclickable and the
     * progress sub-layout is shown; idle restores them and hides it.
     */
    private fun updateButtonStates(busy: Boolean) {
        if (busy) {
            binding.rightColumn.alpha = 0.5f
            binding.rightColumn.isClickable = false
            binding.footerRow.alpha = 0.5f
            binding.footerRow.isClickable = false
            binding.subtitleText.alpha = 0.5f
            binding.subtitleText.isClickable = false
            binding.middleRow.alpha = 0.5f
            binding.middleRow.isClickable = false
            binding.footerRow.alpha = 0.5f
            binding.footerRow.isClickable = false
            binding.subLayout.root.visibility = View.VISIBLE
        } else {
            binding.rightColumn.alpha = 1.0f
            binding.rightColumn.isClickable = true
            binding.footerRow.alpha = 1.0f
            binding.footerRow.isClickable = true
            binding.subtitleText.alpha = 1.0f
            binding.subtitleText.isClickable = true
            binding.middleRow.alpha = 1.0f
            binding.middleRow.isClickable = true
            binding.footerRow.alpha = 1.0f
            binding.footerRow.isClickable = true
            binding.subLayout.root.visibility = View.GONE
        }
        // Demo mode dims add, preview, delete and sort but keeps them clickable, so their handlers
        // run and show the demo-mode toast instead.
        if (exampleTaskType != -1) {
            binding.rightColumn.alpha = 0.5f
            binding.rightColumn.isClickable = true
            binding.headerLayout.alpha = 0.5f
            binding.headerLayout.isClickable = true
            binding.middleRow.alpha = 0.5f
            binding.middleRow.isClickable = true
            binding.footerRow.alpha = 0.5f
            binding.footerRow.isClickable = true
        }
    }

    // Marks every picture as selected and creates the processed image where it is still missing
    private suspend fun smartAll() {
        // Cleared before the loop, so even a failed run is not retried by a later export.
        smartEnabled = false
        ocrViewModel.pictures.forEach {
            it.selected = true
            if (it.smartUri != null) {
                // Pictures that already have an enhanced image are kept selected and skipped.
                return@forEach
            }
            try {
                // Each missing image is uploaded, scanned remotely, and the returned base64 data
                // is saved as a JPEG whose file URI becomes smartUri.
                val item1 = FileHelper.uploadTempFile(it.sourceUri)
                val result = OcrTaskMgr.scanImage(item1)
                val file = FileHelper.saveBase64ToFile(result, "jpeg") ?: throw IOException()
                it.smartUri = Uri.fromFile(file)
            } catch (ex: Exception) {
                it.selected = false
                // This return exits smartAll itself, not just the loop step, so the remaining
                // pictures are left unprocessed and refreshPictures is not called.
                return
            }
        }
        ocrViewModel.refreshPictures()
    }

    /**
     * Sets the item's enhancement flag; turning it on without an enhanced image produces one the
     * same way smartAll does.
     */
    private suspend fun updateSmart(index: Int, newState: Boolean) {
        val item = ocrViewModel.pictures[index]
        item.selected = newState
        if (item.selected && item.smartUri == null) {
            try {
                val item1 = FileHelper.uploadTempFile(item.sourceUri)
                val result = OcrTaskMgr.scanImage(item1)
                val file = FileHelper.saveBase64ToFile(result, "jpeg") ?: throw IOException()
                val uri = Uri.fromFile(file)
                item.smartUri = uri
                ocrViewModel.pictures[index].smartUri = uri
            } catch (ex: Exception) {
                // On failure the flag is reverted and the function returns before refreshPictures,
                // so the list is not refreshed for that attempt.
                item.selected = false
                return
            }
        }
        // The items were changed in place, so the ViewModel has to be told to republish the list
        // before observers see the change.
        ocrViewModel.refreshPictures()
    }

    companion object
}
