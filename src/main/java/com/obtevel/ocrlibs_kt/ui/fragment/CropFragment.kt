/*
 * Shows the view model's pictures as a horizontally paged list in which each page is a crop
 * editor, and saves the crops when the user confirms. The list observer copies each emitted
 * picture into the adapter, and edits made on a page (crop points, their ratios, rotation) are
 * stored on those copies. Toolbar rows reset the crop, rotate the page or toggle the smart crop;
 * the toggle works on the view model's pictures and refreshes them, which re-runs the observer.
 * Save loads each picture, crops it by its stored ratios, writes it to a file and hands the list
 * back through setPictures. The snap helper, binding and pending position are shared by the scroll
 * listener, the observer and the click handlers.
 */
package com.obtevel.ocrlibs_kt.ui.fragment

import android.graphics.Point
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper
import com.galdevik.exceler.R
import model.PictureItem as PictureBean
import com.obtevel.ocrlibs_kt.data.bean.RatioPaint
import app.ui.databinding.FragmentCropBinding
import app.ui.databinding.ItemCropBinding
import ocr.viewmodel.OcrViewModel
import com.drake.brv.BindingAdapter
import com.drake.brv.listener.DefaultItemTouchCallback
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.linear
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import java.io.IOException
import kotlinx.coroutines.launch
import access.AccessMgr
import app.common.FileHelper
import app.common.uploadTempFile
import app.common.applyPaddingAllSides
import app.common.setFragmentBarsAppearance
import app.crop.ImageUtils
import app.crop.SmartCropper
import app.crop.SnapPositionFinder
import app.dialog.LoadingDialogManager
import access.OcrTaskMgr
import app.resources.ResourceIds

class CropFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; callbacks that may run after the view is
     * gone read it with ?. instead of requireBinding.
     */
    private var binding: FragmentCropBinding? = null
    /**
     * Throws if used outside the view's lifetime.
     */
    private val requireBinding get() = binding!!

    private lateinit var ocrViewModel: OcrViewModel
    /**
     * Page to open on the first list emission; -1 means none, and the observer resets it to -1
     * once it has been used.
     */
    private var pendingPosition = -1
    private var snapHelper: PagerSnapHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            pendingPosition = it.getInt("position", -1)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentCropBinding.inflate(inflater, container, false)
        // Scoped to the activity, so every fragment of that activity gets the same instance.
        ocrViewModel = ViewModelProvider(requireActivity())[OcrViewModel::class.java]
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecycler()
        setClickListeners()
        // The observer is registered after the adapter and snap helper exist, so the first
        // emission finds both ready.
        onListUpdated()
    }

    private fun setupRecycler() {
        requireBinding.root.applyPaddingAllSides()
        setFragmentBarsAppearance(true, true)

        val orientation = RecyclerView.HORIZONTAL

        requireBinding.cropList.linear(orientation).setup {
            setupAdapter(this, it)
        }

        // Paging snaps the list to one page per fling; the snap view is later used to find the
        // current page.
        snapHelper = PagerSnapHelper().apply {
            attachToRecyclerView(requireBinding.cropList)
        }
    }

    private fun setupAdapter(setup: BindingAdapter, recycle: RecyclerView) {
        val layoutRes = R.layout.item_crop
        setup.addType<PictureBean>(layoutRes)

        // items can be neither dragged nor swiped
        val callback = object : DefaultItemTouchCallback() {
            override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                return makeMovementFlags(0,0)
            }
        }
        setup.itemTouchHelper = ItemTouchHelper(callback)

        setup.onBind {
            val item = getModel<PictureBean>()
            val binding = getBinding<ItemCropBinding>()

            // Tagging the view with its model lets the asynchronous load below detect a rebind.
            binding.cropView.tag = item
            viewLifecycleOwner.lifecycleScope.launch {
                // The load runs in the view's lifecycle scope; a result that arrives after this
                // view holder was rebound to another model is dropped.
                val bitmap = ImageUtils.loadBitmap(context, item.uri, rotation = item.rotation.toFloat())?: return@launch
                if (binding.cropView.tag !== item) return@launch
                binding.cropView.setAutoScanEnable(false)
                binding.cropView.setImageToCrop(bitmap)
                binding.cropView.setCropPoints(item.cropPoints?.toTypedArray())
            }

            // The model is fetched by layoutPosition when the callback fires, so the write goes to
            // the model the holder shows at that moment. Ratios are taken against the shown
            // bitmap: a point (300, 400) on a 600x800 bitmap is stored as (0.5, 0.5).
            binding.cropView.setCropPointsListener { rectPoints, _ ->
                val picture = setup.getModel<PictureBean>(layoutPosition)
                picture.cropPoints = rectPoints
                // The !! assumes an image has already been set on the view when points change.
                val shown = binding.cropView.getBitmap()!!
                picture.ratioPoints = rectPoints.map { RatioPaint(it.x.toFloat() / shown.width, it.y.toFloat() / shown.height) }
            }
        }

        setup.onPayload { payloads ->
            onPayloadChanged(payloads)
        }
    }

    /**
     * Only the first payload is used; an empty payload list does nothing here.
     */
    private fun BindingAdapter.BindingViewHolder.onPayloadChanged(payloads: List<Any>) {
        if (payloads.isNotEmpty()) {
            val model = getModel<PictureBean>()
            val action = payloads.first()
            viewLifecycleOwner.lifecycleScope.launch {
                applyCropPoints(model, action)
            }
        }
    }

    private fun BindingAdapter.BindingViewHolder.applyCropPoints(item: PictureBean, action: Any) {
        // The coroutine can run after the view is destroyed, so it stops if the fragment's binding
        // is gone.
        if (this@CropFragment.binding == null || view == null) return
        val binding = getBinding<ItemCropBinding>()
        // payload 1 rotates the shown bitmap left, 2 rotates it right
        when(action) {
            1 -> {
                val cropped = binding.cropView.getBitmap()
                binding.cropView.setImageToCrop(ImageUtils.rotateBitmap(cropped!!, -90f))
            }
            2 -> {
                val cropped = binding.cropView.getBitmap()
                binding.cropView.setImageToCrop(ImageUtils.rotateBitmap(cropped!!, 90f))
            }
        }

        // For payload 0 nothing is rotated and only the points are reapplied; reset and rotate
        // clear cropPoints before they notify.
        binding.cropView.setCropPoints(item.cropPoints?.toTypedArray())
    }

    /**
     * Scales each ratio by the given size and truncates to an int, e.g. (0.5, 0.5) on 1200x1600
     * gives (600, 800), so crops drawn on a smaller preview map onto the full-size bitmap.
     */
    fun buildRatioPoints(width: Int, height: Int, ratioPaints: List<RatioPaint>): List<Point> {
        return buildList {
            ratioPaints.forEach { paint ->
                add(Point((paint.wRatio * width).toInt(), (paint.hRatio * height).toInt()))
            }
        }
    }

    private fun setClickListeners() {
        requireBinding.toolbarRow.setOnClickListener { onToggleClicked() }
        requireBinding.headerRow.setOnClickListener { onResetClicked() }
        requireBinding.footerRow.setOnClickListener { onRotateLeftClicked() }
        requireBinding.leftFrame.setOnClickListener { onPrevClicked() }
        requireBinding.rightFrame.setOnClickListener { onNextClicked() }
        requireBinding.containerFrame.setOnClickListener { onBackClicked() }
        requireBinding.iconView.setOnClickListener { onSaveClicked() }
    }

    private fun onBackClicked() {
        requireActivity().onBackPressed()
    }

    /**
     * Each picture is reloaded at its stored rotation, the same way the page loaded it, so the
     * ratios fit the new bitmap. Pictures that fail to load or save are skipped and keep their
     * edits. Selected pictures get shareFileUri and the others croppedUri. invokeOnCompletion
     * dismisses the dialog on every exit, including the early return and cancellation.
     */
    private fun onSaveClicked() {
        viewLifecycleOwner.lifecycleScope.launch {
            LoadingDialogManager.INSTANCE.show(requireActivity(), true, ResourceIds.loading)
            val models = requireBinding.cropList.models ?: return@launch
            val pictures = models.map { it as PictureBean }
            for (picture in pictures) {
                var bitmap = ImageUtils.loadBitmap(context, picture.uri, rotation = picture.rotation.toFloat())?: continue
                picture.ratioPoints?.let { ratioPoints ->
                    val points = buildRatioPoints(bitmap.width, bitmap.height, ratioPoints)
                    bitmap = SmartCropper.cropBitmap(bitmap, points.toTypedArray())
                }
                val file = ImageUtils.saveBitmap(bitmap) ?: continue
                if (picture.selected) {
                    picture.shareFileUri = Uri.fromFile(file)
                } else {
                    picture.croppedUri = Uri.fromFile(file)
                }
                // The saved bitmap already carries the rotation and crop, so the edit state is
                // cleared.
                picture.rotation = 0
                picture.cropPoints = null
                picture.ratioPoints = null
            }
            ocrViewModel.setPictures(pictures)
            requireActivity().onBackPressed()
        }.invokeOnCompletion { LoadingDialogManager.INSTANCE.dismiss() }
    }

    private fun onToggleClicked() {
        // After a snap, the current page is the first visible item.
        val pos = (requireBinding.cropList.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        // The new flag is the opposite of toolbarRow's selected state, which updateSelection keeps
        // in step with the current page's model.
        updateSmart(pos,!requireBinding.toolbarRow.isSelected)
    }

    private fun onResetClicked() {
        val pos = (requireBinding.cropList.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        val picture = requireBinding.cropList.bindingAdapter.getModel<PictureBean>(pos)
        picture.cropPoints = null
        // Payload 0 matches no rotation branch, so the page only reapplies its now-cleared points.
        requireBinding.cropList.bindingAdapter.notifyItemChanged(pos, 0)
    }

    private fun onRotateLeftClicked() {
        val pos = (requireBinding.cropList.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        val picture = requireBinding.cropList.bindingAdapter.getModel<PictureBean>(pos)
        // A rotation of 0 becomes -90; the old crop points describe the previous orientation, so
        // they are dropped.
        picture.rotation -= 90
        picture.cropPoints = null
        // Payload 1 rotates the shown bitmap by -90 so it matches the new model rotation without
        // reloading it.
        requireBinding.cropList.bindingAdapter.notifyItemChanged(pos, 1)
    }

    private fun onPrevClicked() {
        val position = SnapPositionFinder.instance.findSnapPosition(requireBinding.cropList, snapHelper)
        // -1 means no snap view was found; page 0 has no previous page.
        if (position != -1 && position != 0) {
            requireBinding.cropList.smoothScrollToPosition(position - 1)
        }
    }

    private fun onNextClicked() {
        val count = requireBinding.cropList.bindingAdapter.itemCount
        val position = SnapPositionFinder.instance.findSnapPosition(requireBinding.cropList, snapHelper)
        // The last page, count - 1, has no next page.
        if (position != -1 && position < count - 1) {
            requireBinding.cropList.smoothScrollToPosition(position + 1)
        }
    }

    private fun onListUpdated() {
        requireBinding.cropList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Remembers the last settled page so that a settle on the same page does not update
            // the header again.
            private var lastPosition = RecyclerView.NO_POSITION

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // Only a settled scroll is handled, so the snap view is the page the user stopped
                // on.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val snapView = snapHelper?.findSnapView(recyclerView.layoutManager)
                    snapView?.let {
                        val position = recyclerView.layoutManager!!.getPosition(it)

                        if (position != lastPosition) {
                            updateSelection(position)
                            lastPosition = position
                        }
                    }
                }
            }
        })

        // Each emitted picture is copied before it becomes the adapter's model, so crop points and
        // rotation edited here stay off the view model's objects until save hands them back
        // through setPictures. A later emission (the smart toggle's refresh) carries the unsaved
        // edits of each page over to its new copy.
        ocrViewModel.picturesData().observe(viewLifecycleOwner) { list ->
            val edited = requireBinding.cropList.models
            // Copies are paired with the old models by index, so unsaved edits follow the index,
            // not the picture, if the list order changes. The list is assumed non-null.
            requireBinding.cropList.bindingAdapter.models = list!!.mapIndexed { i, picture ->
                picture.copy().apply {
                    (edited?.getOrNull(i) as? PictureBean)?.let { rotation = it.rotation; cropPoints = it.cropPoints; ratioPoints = it.ratioPoints }
                }
            }
            // Posted so the snap position is read after the list has laid out the new models.
            requireBinding.cropList.post {
                binding?.countText?.text = "${list.size}"
                if (pendingPosition != -1) {
                    binding?.cropList?.layoutManager?.scrollToPosition(pendingPosition)
                    updateSelection(pendingPosition)
                    pendingPosition = -1
                } else {
                    val position = SnapPositionFinder.instance.findSnapPosition(binding?.cropList, snapHelper)
                    if (position != -1) {
                        updateSelection(position)
                    }
                }
            }
        }
    }

    private fun updateSelection(position: Int) {
        // Pages are shown 1-based: position 0 shows "1".
        binding?.titleText?.text = "${position + 1}"
        val model = binding?.cropList?.models?.get(position)
        binding?.toolbarRow?.isSelected = model is PictureBean && model.selected
    }

    /**
     * Writes the flag to the view model's picture, not the adapter copy. Turning it on without a
     * smartUri first needs access; if access is refused, the flag is reverted but the refresh
     * still runs. Otherwise the original image is uploaded, scanned, and the base64 result is
     * saved as a jpeg whose uri becomes smartUri.
     */
    private fun updateSmart(position: Int, selected: Boolean) {
        viewLifecycleOwner.lifecycleScope.launch {
            val ppt = ocrViewModel.pictures[position].apply { this.selected = selected }
            if (ppt.selected && ppt.smartUri == null) {
                if (!AccessMgr.canUse(childFragmentManager, ocrViewModel.getEditorConfig())) {
                    ppt.selected = false
                } else {
                    try {
                        LoadingDialogManager.INSTANCE.show(requireActivity(), true, ResourceIds.loading)

                        val uri = ppt.originalUri
                        val shooted = FileHelper.uploadTempFile(uri)
                        val ocrResult = OcrTaskMgr.scanImage(shooted)
                        // A missing file is turned into an exception so that it takes the same
                        // revert path as a failed upload or scan.
                        val file = FileHelper.saveBase64ToFile(ocrResult, "jpeg") ?: throw IOException()
                        val fileUri = Uri.fromFile(file)
                        ppt.smartUri = fileUri
                        ocrViewModel.pictures[position].smartUri = fileUri
                    } catch (e: Exception) {
                        // a failed smart crop leaves the list without a refresh
                        ppt.selected = false
                        return@launch
                    } finally {
                        LoadingDialogManager.INSTANCE.dismiss()
                    }
                }
            }
            // Also reached when turning the flag off or when a smartUri already exists, so those
            // cases refresh without any network work.
            ocrViewModel.refreshPictures()
        }
    }

    companion object
}
