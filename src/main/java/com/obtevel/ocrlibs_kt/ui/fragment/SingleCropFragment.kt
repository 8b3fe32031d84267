/*
 * Lets the user crop, rotate and switch between the original and an enhanced version of one
 * picture from the activity-scoped OcrViewModel, chosen by a position argument. Edits go to a
 * copy() of that picture, and the shared list changes only when the enhanced image is first cached
 * or when a crop is saved. Saving writes the cropped bitmap, clears rotation and points, puts the
 * copy back at the same index, notifies the view model and navigates back. The view model must be
 * read before any view setup, because every handler reads the picture.
 */
package com.obtevel.ocrlibs_kt.ui.fragment

import app.resources.ResourceIds
import access.OcrTaskMgr
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.common.FileHelper
import app.common.uploadTempFile
import app.common.applyPaddingAllSides
import app.common.setFragmentBarsAppearance
import app.crop.ImageUtils
import app.dialog.LoadingDialogManager
import app.ui.databinding.FragmentSingleCropBinding
import model.PictureItem
import ocr.viewmodel.OcrViewModel
import java.io.IOException
import kotlinx.coroutines.launch

class SingleCropFragment : Fragment() {

    private var _binding: FragmentSingleCropBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; the !! throws outside that window.
     */
    private val binding get() = _binding!!

    private lateinit var ocrViewModel: OcrViewModel
    private lateinit var picture: PictureItem
    /**
     * Stays -1 when no argument is given, so callers must supply a valid index into the pictures
     * list.
     */
    private var position = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            position = it.getInt(ARG_POSITION, -1)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSingleCropBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment does not keep the destroyed view hierarchy.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run first, since setupView calls updateSmart, which reads picture.
        initViewModel()
        setupView()
        setupClickListeners()
        setupCropListener()
    }

    private fun initViewModel() {
        ocrViewModel = ViewModelProvider(requireActivity()).get(OcrViewModel::class.java)
        picture = ocrViewModel.pictures[position].copy()
    }

    private fun setupView() {
        binding.root.applyPaddingAllSides()
        setFragmentBarsAppearance(true, true)
        // Passing false shows the current croppedUri rather than the original or enhanced source.
        updateSmart(g = false)
    }

    private fun setupClickListeners() {
        binding.modeBar.originalButton.setOnClickListener { onOriginalClick(it) }
        binding.modeBar.smartButton.setOnClickListener { onSmartClick(it) }
        binding.resetButton.setOnClickListener { resetCrop(it) }
        binding.rotateLeftButton.setOnClickListener { rotateLeft(it) }
        binding.rotateRightButton.setOnClickListener { rotateRight(it) }
        binding.backButton.setOnClickListener { goBack(it) }
        binding.saveButton.setOnClickListener { saveCrop(it) }
    }

    private fun onOriginalClick(v: View) {
        picture.isSmart = false
        updateSmart(true)
    }

    private fun onSmartClick(v: View) {
        picture.isSmart = true
        updateSmart(true)
    }

    /**
     * g picks the source: true loads the original or enhanced image for the selected mode; false
     * loads the cropped result.
     */
    private fun updateSmart(g: Boolean) {
        binding.modeBar.originalButton.isSelected = !picture.isSmart
        binding.modeBar.smartButton.isSelected = picture.isSmart
        viewLifecycleOwner.lifecycleScope.launch {
            // The enhanced version is created once and cached for later use
            if (picture.isSmart && picture.smartUri == null) {
                val seUri = try {
                    LoadingDialogManager.INSTANCE.show(requireActivity(), true, ResourceIds.loading)
                    val uploadPath = FileHelper.uploadTempFile(picture.originalUri)
                    val base64 = OcrTaskMgr.enhanceImage(uploadPath)
                    val file = FileHelper.saveBase64ToCache(base64, "jpeg") ?: throw IOException()
                    Uri.fromFile(file)
                } catch (e: Exception) {
                    // On any failure the picture falls back to original mode and nothing new is
                    // displayed.
                    picture.isSmart = false
                    return@launch
                } finally {
                    // Runs on success and on failure, so the loading dialog is always closed.
                    LoadingDialogManager.INSTANCE.dismiss()
                }
                picture.smartUri = seUri
                // Also cached on the shared entry so later visits skip the enhancement request.
                ocrViewModel.pictures[position].smartUri = seUri
            }
            // For example g=true with isSmart=true gives smartUri, while g=false gives croppedUri
            // in either mode.
            val uri = if (g) if (picture.isSmart) picture.smartUri else picture.originalUri else picture.croppedUri
            // The stored rotation is applied on load; a null bitmap ends the coroutine with the
            // view unchanged.
            val cropBitmap = ImageUtils.loadBitmap(context, uri, rotation = picture.rotation.toFloat()) ?: return@launch
            binding.cropView.setAutoScanEnable(false)
            binding.cropView.setImageToCrop(cropBitmap)
            binding.cropView.setCropPoints(picture.detectedPoints?.toTypedArray())
        }
    }

    private fun resetCrop(view: View) {
        picture.cropPoints = null
        // Discards the user's points and shows the detected ones again.
        binding.cropView.setCropPoints(picture.detectedPoints?.toTypedArray())
    }

    private fun rotateLeft(view: View) {
        // Rotates the displayed bitmap in place instead of reloading it; two left turns leave
        // rotation at -180. Old crop points no longer match the orientation, so they are cleared.
        picture.rotation -= 90
        picture.cropPoints = null
        val rotatedBitmap: Bitmap = ImageUtils.rotateBitmap(binding.cropView.getBitmap()!!, -90f)

        binding.cropView.setImageToCrop(rotatedBitmap)
        binding.cropView.setCropPoints(picture.detectedPoints?.toTypedArray())
    }

    private fun rotateRight(view: View) {
        picture.rotation += 90
        picture.cropPoints = null
        val rotatedBitmap: Bitmap = ImageUtils.rotateBitmap(binding.cropView.getBitmap()!!, 90f)

        binding.cropView.setImageToCrop(rotatedBitmap)
        binding.cropView.setCropPoints(picture.detectedPoints?.toTypedArray())
    }

    private fun goBack(v: View) {
        requireActivity().onBackPressed()
    }

    private fun saveCrop(v: View) {
        viewLifecycleOwner.lifecycleScope.launch {
            LoadingDialogManager.INSTANCE.show(requireActivity(), true, ResourceIds.loading)
            val bitmap = binding.cropView.crop()
            // A null crop or failed save returns early and leaves the screen open; the completion
            // handler still closes the dialog.
            val file = ImageUtils.saveBitmap(bitmap ?: return@launch) ?: return@launch
            picture.croppedUri = Uri.fromFile(file)
            // The saved file already holds rotation and crop, so these are reset for the new
            // image.
            picture.rotation = 0
            picture.cropPoints = null
            picture.detectedPoints = null
            // Removing and re-adding at position keeps the list order and swaps in the edited
            // copy.
            ocrViewModel.pictures.removeAt(position)
            ocrViewModel.pictures.add(position, picture)
            ocrViewModel.notifyPicturesChanged()
            requireActivity().onBackPressed()
        }.invokeOnCompletion(::handleSaveError)
    }

    /**
     * Called on normal completion, cancellation or exception alike, so the dialog always closes.
     */
    private fun handleSaveError(e: Throwable?) {
        LoadingDialogManager.INSTANCE.dismiss()
    }

    private fun setupCropListener() {
        binding.cropView.setCropPointsListener { provided, detected ->
            picture.cropPoints = provided
            picture.detectedPoints = detected
        }
    }

    companion object {
        private const val ARG_POSITION = "position"
    }
}
