/*
 * Opens an image picker as soon as the view is created and feeds every accepted image into the
 * OcrViewModel shared with the activity. On devices where ImageUtils reports scoped storage, it
 * uses the system photo picker: the single-select contract for unbound accounts and the
 * multi-select contract for bound ones. Otherwise it embeds PictureSelector in
 * R.id.album_container. Each path drops images wider or taller than 10000 pixels, raises an
 * oversize flag, then calls next(), which shows a notice and navigates onward. An empty or
 * cancelled pick finishes the host activity. initViewModel must run before the picker opens,
 * because every result callback and next() use ocrViewModel and navController.
 */
package com.obtevel.ocrlibs_kt.ui.fragment

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.galdevik.exceler.R
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import app.account.AccountManager
import app.common.DialogUtils
import app.common.FileHelper
import app.common.ImageCompressor
import app.crop.ImageUtils
import app.resources.ResourceIds
import app.ui.ToastUtil
import app.ui.databinding.FrameLayoutBinding
import access.AccessMgr
import engine.PictureEngine as AlbumImageEngine
import ocr.viewmodel.OcrViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import java.io.File

/**
 * OCR相册选择界面
 */
class PhotoAlbumFragment : Fragment() {
    companion object {
    }

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null only while the view
     * exists.
     */
    private var binding: FrameLayoutBinding? = null
    /**
     * Scoped to the activity, not this fragment, so the images added here stay visible to the
     * destination reached by navigation.
     */
    private lateinit var ocrViewModel: OcrViewModel
    private lateinit var navController: NavController

    // 主线程Handler
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FrameLayoutBinding.inflate(inflater, container, false)
        // The !! holds because binding was assigned on the line above.
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewModel()
        // The picker opens here, after initViewModel, so the result callbacks always find
        // ocrViewModel and navController initialised.
        openPictureSelector()
    }

    /**
     * 原生相册选择（单选）
     */
    val pickMediaSingle = registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { srcUri ->
        var isOverSize = false
        // A null URI means the user left the picker without choosing anything, so the whole
        // activity is closed instead of leaving an empty screen.
        if (srcUri == null) {
            mainHandler.post {
                activity?.finish()
            }
            return@registerForActivityResult
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // The picked content URI is turned into a file path, and later steps work on a file
            // URI built from that path rather than on the original URI.
            val destPath = FileHelper.getFilePathFromUri(srcUri)
            val destUri = Uri.fromFile(File(destPath))

            // When ocrType() returns 13, the bounds check is skipped and an image of any size is
            // accepted.
            if (ocrViewModel.ocrType() != 13) {
                // If the bounds cannot be read, the coroutine returns without adding the image and
                // without setting the oversize flag.
                val opt: BitmapFactory.Options = ImageCompressor.readImageBounds(destUri) ?: return@launch
                // The limit is strict: 10000x10000 passes, while 12000x800 sets the flag and is
                // skipped.
                if (opt.outWidth > 10000 || opt.outHeight > 10000) {
                    isOverSize = true
                    return@launch
                }
            }
            // An image reaches the view model only by passing every check above, with its state
            // built first and then added together with its URI.
            val state = ocrViewModel.createImageState(destUri)
            ocrViewModel.addImage(state, destUri)
        }
        next(isOverSize)
    }

    /**
     * Multi-select form of the system picker, launched only for bound accounts; an empty list
     * means nothing was chosen.
     */
    val pickMedia = registerForActivityResult(ActivityResultContracts.PickMultipleVisualMedia()) { uris ->
        if (uris.isEmpty()) {
            // 使用Handler确保在主线程执行UI操作
            mainHandler.post {
                activity?.finish()
            }
            return@registerForActivityResult
        }

        var isOverSize = false
        for (srcUri in uris) {
            // One coroutine is started per selected URI, and each applies the same path conversion
            // and bounds filter as the single-select callback.
            viewLifecycleOwner.lifecycleScope.launch {
                val destPath = FileHelper.getFilePathFromUri(srcUri)
                val destUri = Uri.fromFile(File(destPath))

                if (ocrViewModel.ocrType() != 13) {
                    val opt: BitmapFactory.Options = ImageCompressor.readImageBounds(destUri) ?: return@launch
                    if (opt.outWidth > 10000 || opt.outHeight > 10000) {
                        isOverSize = true
                        return@launch
                    }
                }
                val state = ocrViewModel.createImageState(destUri)
                ocrViewModel.addImage(state, destUri)
            }
        }
        next(isOverSize)
    }

    private fun initViewModel() {
        val activity = requireActivity()
        ocrViewModel = ViewModelProvider(activity)[OcrViewModel::class.java]
        // Runs before any image is added, so only images picked through this fragment are added
        // after the reset.
        ocrViewModel.reset()
        ocrViewModel.selectSource().value = 1

        // Kept for next(), which navigates once at least one image has been accepted.
        navController = NavHostFragment.findNavController(this)
    }

    private fun next(isOverSize: Boolean) {
        viewLifecycleOwner.lifecycleScope.launch {
            // 等待状态恢复后再进行界面操作，最多等待1秒
            withTimeoutOrNull(1000) {
                // While isStateSaved is true, fragment transactions such as showing a dialog or
                // navigating would throw. The loop polls every 10 ms, and if 1000 ms pass it stops
                // waiting and continues anyway.
                while (isStateSaved) {
                    delay(10)
                }
            }

            if (isOverSize) {
                // The view-model check and navigation below run only after this call returns.
                DialogUtils.showConfirmAndAwait(childFragmentManager, "您选择的部分文件超出大小限制，这些文件已被忽略")
            }

            // If no image was accepted, the fragment stays where it is and does not navigate.
            if (ocrViewModel.images().isEmpty()) {
                return@launch
            }

            navController.navigate(R.id.action_photo_album_to_next)
        }
    }

    private fun openPictureSelector() {
        viewLifecycleOwner.lifecycleScope.launch {
            // A bound account may pick up to 15 images, and an unbound one exactly 1.
            val maxSelNum = if (AccountManager.getInstance().isUserBound()) 15 else 1

            // This branch never builds PictureSelector; it chooses the single or multiple contract
            // from maxSelNum, both requesting ImageAndVideo.
            if (ImageUtils.isScopedStorageRequired()) {
                if (maxSelNum == 1) {
                    pickMediaSingle.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageAndVideo))
                } else {
                    pickMedia.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageAndVideo))
                }
                return@launch
            }

            // Restricted to images, with no camera tile and full-screen preview turned off, and
            // launched into this fragment's album_container rather than a new screen.
            PictureSelector.create(requireActivity())
                .openGallery(SelectMimeType.ofImage())
                .isPreviewFullScreenMode(false)
                .setSelectionMode(SelectModeConfig.MULTIPLE)
                .setMaxSelectNum(maxSelNum)
                .setDefaultLanguage(2)
                .setImageEngine(AlbumImageEngine.create())
                .isDisplayCamera(false)
                .setSelectLimitTipsListener { context: Context?, _, config, _ ->
                    if (maxSelNum == 10) {
                        return@setSelectLimitTipsListener false
                    }
                    if (context is FragmentActivity) {
                        context.lifecycleScope.launch {
                            // Prompts for access; on success the selector's own config limit
                            // becomes 10, and otherwise a short toast is shown.
                            val isOk = AccessMgr.toVip(context.supportFragmentManager)
                            if (isOk) {
                                config.maxSelectNum = 10
                            } else {
                                ToastUtil.showShortRes(ResourceIds.accessDeniedTip)
                            }
                        }
                    }
                    // The listener returns true once the prompt has been started or skipped.
                    true
                }
                .buildLaunch(R.id.album_container, object : OnResultCallbackListener<LocalMedia> {
                    override fun onResult(result: ArrayList<LocalMedia>) {
                        // Reading image bounds for every result is I/O, so the loop runs on
                        // Dispatchers.IO, and next() is posted back to the main thread once the
                        // loop ends.
                        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                            var isOverSize = false
                            for (media in result) {
                                val srcPath = media.path
                                // Below Android Q, media.path is treated as a plain file path;
                                // from Q onward it is parsed as a URI string.
                                val srcUri = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) Uri.fromFile(File(srcPath))
                                else Uri.parse(srcPath)
                                val opt = ImageCompressor.readImageBounds(srcUri)
                                // Images whose bounds are unreadable are skipped without raising
                                // the oversize flag.
                                if (opt == null) continue
                                if (opt.outWidth > 10000
                                    || opt.outHeight > 10000) {
                                    isOverSize = true
                                    continue
                                }
                                val state = ocrViewModel.createImageState(srcUri)
                                ocrViewModel.addImage(state, srcUri)
                            }
                            mainHandler.post {
                                next(isOverSize)
                            }
                        }
                    }

                    // Cancelling the embedded selector closes the activity, just as an empty
                    // system picker result does.
                    override fun onCancel() {
                        // 使用Handler确保在主线程执行UI操作
                        mainHandler.post {
                            activity?.finish()
                        }
                    }
                })
        }
    }
}
