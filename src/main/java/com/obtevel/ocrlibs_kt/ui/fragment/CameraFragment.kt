/*
 * Shows a back-camera preview through CameraX, takes photos into cache files or lets the user pick
 * images from the gallery, and stores each result in an activity-scoped OcrViewModel.
 * onViewCreated sets things up in order: view model, views, camera binding, click handlers, then
 * LiveData observers that redraw the mode bars and the thumbnail. Shutter and gallery results both
 * end in next(), which waits until fragment state is no longer saved and then either hands the
 * results to the host's OcrResultListener or navigates to the preview screen, depending on module
 * type. captureState ignores further shutter presses while a photo is still being saved and
 * processed.
 */
package com.obtevel.ocrlibs_kt.ui.fragment

import app.resources.ResourceIds
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.OrientationEventListener
import android.view.Surface
import android.view.View
import android.view.ViewGroup

import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

import app.crop.ImageUtils as BitmapUtils

import check.GrantChecker

import com.galdevik.exceler.R
import com.bumptech.glide.Glide
import com.google.common.util.concurrent.ListenableFuture
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener

import com.galdevik.exceler.R as CommonR

import app.ui.databinding.FragmentCameraBinding

import engine.PictureEngine

import feature.OcrFeatures

import app.dialog.LoadingDialogManager as LoadingHelper
import app.ui.ToastUtil

import java.io.File

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import listener.OcrResultListener

import model.PictureItem

import permission.PermissionRequester

import state.OcrState

import app.common.DialogUtils
import app.common.FileHelper as FileUtils
import app.common.ImageCompressor
import app.common.applyPaddingSides
import app.common.setFragmentBarsAppearance
import app.common.setFuncClickListener

import ocr.viewmodel.OcrViewModel

internal class CameraFragment : Fragment() {
    companion object

    private var binding: FragmentCameraBinding? = null
    /**
     * Throws NullPointerException if read before onCreateView or after onDestroyView clears
     * binding; bindCamera reads binding with safe calls instead.
     */
    private val getBinding get() = binding!!
    /**
     * Stays null until bindCamera runs in the camera provider callback; takePhoto, the flash
     * toggle and the orientation listener all do nothing while it is null.
     */
    private var imageCapture: ImageCapture? = null
    private lateinit var ocrViewModel: OcrViewModel
    private var callback: OcrResultListener? = null
    private lateinit var navController: NavController
    private var orientationListener: OrientationEventListener? = null
    /**
     * Kept apart from imageCapture so the chosen flash state is applied again whenever bindCamera
     * builds a new ImageCapture.
     */
    private var flashOn = false

    //captureState，当前的拍摄状态，1：拍摄完成，3：拍摄中
    private var captureState = 1

    /**
     * The cast throws ClassCastException if the host activity does not implement
     * OcrResultListener.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // 获取结果回调监听
        callback = context as OcrResultListener
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentCameraBinding.inflate(inflater, container, false)
        return getBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops sensor callbacks; observeViewModel creates and enables a new listener the next
        // time the view is created.
        orientationListener?.disable()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewModel()
        initViews()
        startCamera()
        setClick()
        observeViewModel()
    }


    /**
     * The view model is scoped to the activity, so other fragments of the same activity share its
     * pictures; reset() runs every time this view is created.
     */
    private fun initViewModel() {
        // 创建相关viewModel
        ocrViewModel = ViewModelProvider(requireActivity())[OcrViewModel::class.java]
        // 重置viewModel
        ocrViewModel.reset()
        // 获取NavController
        navController = NavHostFragment.findNavController(this)
    }

    private fun initViews() {
        // 设置沉浸式
        getBinding.root.applyPaddingSides(0, 2, 3)
        getBinding.topBar.applyPaddingSides(1)
        setFragmentBarsAppearance(false, false)
        // 设置初始状态
        getBinding.flash.isSelected = flashOn
        // For module type 13 the normal/smart toggle is hidden, and both capture paths also skip
        // the size check and re-encoding for this type.
        if (ocrViewModel.moduleType() == 13) {
            getBinding.scanModeBar.root.visibility = View.GONE
        }
    }


    /**
     * Adds every selected image to the view model and then calls next(); it reaches the fragment
     * through the explicit constructor reference.
     */
    inner class GalleryResultListener(private val fragment: CameraFragment) : OnResultCallbackListener<LocalMedia> {
        override fun onResult(result: ArrayList<LocalMedia>) { // 图片表页结果回调
            fragment.viewLifecycleOwner.lifecycleScope.launch {
                var oversize = false
                val inputImages = result
                //组装多张图片
                for (media in inputImages) {
                    // Below API 29, media.path is used as a filesystem path; from 29 up, it is
                    // parsed as a URI string.
                    val uri = if (Build.VERSION.SDK_INT < 29) {
                        Uri.fromFile(File(media.path))
                    } else {
                        Uri.parse(media.path)
                    }

                    if (fragment.ocrViewModel.moduleType() == 13) {
                        fragment.ocrViewModel.addPicture(fragment.ocrViewModel.nameFromUri(uri), uri)
                    } else {
                        // An image whose bounds cannot be read is skipped silently and does not
                        // count as oversize. A 12000x800 image is dropped and flagged; a
                        // 10000x10000 image passes, because the test is strictly greater than.
                        val options = ImageCompressor.readImageBounds(uri) ?: continue

                        if (options.outWidth > 10000 || options.outHeight > 10000) {
                            oversize = true //已超限制
                        } else {
                            fragment.ocrViewModel.addPicture(fragment.ocrViewModel.nameFromUri(uri), uri)
                        }
                    }

                }
                // Called even when every image was dropped; next() shows the oversize dialog first
                // and then returns if no pictures remain.
                fragment.next(oversize)
            }

        }

        override fun onCancel() {
        }
    }

    // 完成拍照或选择
    private fun next(hasOversize: Boolean = false) {
        viewLifecycleOwner.lifecycleScope.launch {
            //确保fragmentManager已恢复可以接受fragmentTransaction才操作，否则挂起
            while (isStateSaved) {
                delay(10)
            }
            if (hasOversize) {
                // Shown before the empty check, so the user is told even when every selected image
                // was rejected.
                DialogUtils.showConfirmAndAwait(childFragmentManager, "您选择的部分文件超出大小限制，这些文件已被忽略", throwOnCancel = false, onlyOk = true)
            }
            if (ocrViewModel.pictures().isEmpty()) {
                return@launch
            }
            // 根据来源处理结果
            if (ocrViewModel.moduleType() == 13) {
                // Module 13 receives plain path strings. Module 12 receives the PictureItem list
                // behind a loading dialog. Every other type moves to the preview destination.
                val imagePaths = ocrViewModel.pictures().map { it.path() }
                callback?.onImagesResult(imagePaths)
            } else if (ocrViewModel.moduleType() == 12) {
                LoadingHelper.INSTANCE.show(requireActivity(), true, ResourceIds.loading)
                callback?.onPicturesResult(ocrViewModel.pictures())
            } else {
                val direction = R.id.action_cameraFragment_to_previewFragment
                navController.navigate(direction)
            }
            return@launch
        }.invokeOnCompletion {
            // Runs when the coroutine finishes, whether it ends normally, by exception or by
            // cancellation.
            handleError(it)
        }
    }

    /**
     * The throwable is ignored; all this does is dismiss the loading dialog.
     */
    private fun handleError(e: Throwable?) {
        LoadingHelper.INSTANCE.dismiss()
    }


    private fun setClick() {
        getBinding.flash.setOnClickListener {
            // Taps before the camera is bound change nothing, so the icon and flashOn stay in step
            // with the real flash mode.
            imageCapture?.let { capture ->
                flashOn = !flashOn
                getBinding.flash.isSelected = flashOn
                capture.setFlashMode(if (flashOn) ImageCapture.FLASH_MODE_ON else ImageCapture.FLASH_MODE_OFF)
            }
        }


        // 切换普通扫描模式
        getBinding.scanModeBar.normal.setOnClickListener {
            ocrViewModel.setSmartMode(false)
        }

        // 切换智能模式
        getBinding.scanModeBar.smart.setFuncClickListener(OcrFeatures.smart(), {
            ocrViewModel.setSmartMode(true)
        })

        // 单张拍摄模式
        getBinding.captureModeBar.single.setOnClickListener {
            // Capture mode 0 (single) moves on after each photo and returns one gallery image;
            // mode 1 (burst) keeps shooting and allows multi-select.
            ocrViewModel.captureMode().value = 0
        }

        // 连续拍摄模式
        getBinding.captureModeBar.burst.setFuncClickListener(OcrFeatures.burst(), {
            ocrViewModel.captureMode().value = 1
        })

        // 关闭
        getBinding.close.setOnClickListener {
            requireActivity().onBackPressed()
        }

        // 快门
        getBinding.shutter.setOnClickListener {
            takePhoto()
        }

        // 相册选择
        getBinding.album.setOnClickListener {
            viewLifecycleOwner.lifecycleScope.launch {
                // The picker opens only if the permission is granted and at least one slot
                // remains. In burst mode the cap equals this count: with 3 slots left, at most 3
                // images can be picked.
                val allowCount = ocrViewModel.remainingCount()
                val permissions = PermissionRequester.request(
                    requireContext(), arrayOf("android.permission.READ_MEDIA_IMAGES")
                )
                if (permissions && allowCount > 0) {
                    val pictureSelector = PictureSelector.create(this@CameraFragment)
                        .openGallery(SelectMimeType.ofImage())
                    if (ocrViewModel.captureMode().value == 0) {
                        pictureSelector.setSelectionMode(1).isDirectReturnSingle(true)
                    } else {
                        pictureSelector.isPreviewFullScreenMode(false).setSelectionMode(2).setMaxSelectNum(allowCount)
                    }
                    pictureSelector.setDefaultLanguage(2).setImageEngine(PictureEngine.create()).isDisplayCamera(false).forResult(GalleryResultListener(this@CameraFragment))
                }
            }
        }

        // 底部下一步
        getBinding.nextLayout.setOnClickListener {
            next()
        }
    }

    private fun observeViewModel() {
        // 是否隐藏模式切换
        OcrState.modeBarHidden().observe(viewLifecycleOwner) { hidden ->
            updateControlVisibility(hidden)
        }

        // 拍摄模式
        ocrViewModel.captureMode().observe(viewLifecycleOwner) { mode ->
            updateModeSelection(mode)
        }

        // 已拍摄图片
        ocrViewModel.picturesData().observe(viewLifecycleOwner) { images ->
            updateThumbnails(images)
        }

        // 是否智能模式
        ocrViewModel.smartMode().observe(viewLifecycleOwner) { isAutomatic ->
            updateSmartState(isAutomatic)
        }

        // Maps raw device degrees to a Surface rotation so each saved photo follows how the device
        // is held.
        orientationListener = object : OrientationEventListener(context) {
            override fun onOrientationChanged(orientation: Int) {
                val rotation = orientationToRotation(orientation)
                imageCapture?.targetRotation = rotation
            }
        }

        orientationListener?.enable()
    }

    // 拍照模式切换
    private fun updateModeSelection(mode: Int?) {
        // A null mode leaves both buttons unselected.
        getBinding.captureModeBar.single.isSelected = mode ==
                0
        getBinding.captureModeBar.burst.isSelected = mode ==
                1

    }

    private fun updateThumbnails(list: List<PictureItem>) {
        // The next button appears only once a picture exists, and the thumbnail always shows the
        // most recently added picture.
        if (list.isEmpty()) getBinding.nextLayout.visibility = View.GONE
        else getBinding.nextLayout.visibility = View.VISIBLE
        getBinding.countText.text = list.size.toString()
        list.lastOrNull()?.let { Glide.with(this).load(it.path()).into(getBinding.thumbnail) }
    }

    // 智能模式状态
    private fun updateSmartState(isEnable: Boolean) {
        getBinding.scanModeBar.normal.isSelected = !isEnable
        getBinding.scanModeBar.smart.isSelected = isEnable
    }

    private fun updateControlVisibility(isEnable: Boolean) {
        // 隐藏模式切换控件
        getBinding.captureModeBar.captureModeLayout.visibility = if (isEnable) View.GONE else View.VISIBLE
        getBinding.scanModeBar.scanModeLayout.visibility = if (isEnable) View.GONE else View.VISIBLE
    }

    private fun takePhoto() {
        // Guards in order: camera not bound, a capture already in progress, no remaining slots.
        val imageCapture = imageCapture ?: return
        if (captureState == 3) {
            return
        }
        if (ocrViewModel.remainingCount() <= 0) {
            return
        }
        // Set before takePicture so rapid repeat taps are ignored until a callback resets it.
        captureState = 3
        //拍摄回调处理
        val photoFile = FileUtils.createCacheFileWithExt(
            System.currentTimeMillis().toString(), "jpeg"
        )
        val outputOptions = ImageCapture.OutputFileOptions.Builder(photoFile).build()
        // Callbacks run on the main executor, so they may arrive after the view has been
        // destroyed.
        imageCapture.takePicture(outputOptions,
            ContextCompat.getMainExecutor(requireContext()),
            object : ImageCapture.OnImageSavedCallback {
                override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                    // If the view is gone, the photo is dropped and only the busy flag is reset.
                    val owner = viewLifecycleOwnerLiveData.value ?: run { captureState = 1; return }
                    owner.lifecycleScope.launch {
                        //模块13直接使用原图，其他情况重新解码并保存
                        val uri = if (ocrViewModel.moduleType() == 13) {
                            // Module 13 keeps the saved capture file; other types decode it and
                            // save a new bitmap file, and that new file's Uri is what gets stored.
                            outputFileResults.savedUri ?: run { captureState = 1; return@launch }
                        } else {
                            val contentUri =
                                outputFileResults.savedUri ?: run { captureState = 1; return@launch }
                            val source = BitmapUtils.loadBitmap(context, contentUri) ?: run { captureState = 1; return@launch }
                            val output = BitmapUtils.saveBitmap(source) ?: run { captureState = 1; return@launch }
                            Uri.fromFile(output)
                        }
                        ocrViewModel.addPicture(
                            ocrViewModel.newPictureName(), uri
                        )
                        // Reaching zero slots ends capture in either mode. For example, in burst
                        // with 1 slot left, saving that photo leaves 0 and calls next(); with 2
                        // left, burst continues.
                        if (ocrViewModel.remainingCount() == 0) {
                            next()
                        } else {
                            if (ocrViewModel.captureMode().value ==
                                0
                            ) { // 单拍直接下一步
                                next()
                            }
                        }
                        // captureState is reset here after the picture is added; if savedUri,
                        // load or save returns null, it is reset before the early return.
                        captureState = 1
                    }
                }

                override fun onError(exception: ImageCaptureException) {
                    // Failure only frees the shutter; nothing is added.
                    captureState = 1
                }
            })
    }

    private fun orientationToRotation(orientation: Int): Int {
        // For example, 90 degrees gives ROTATION_270, 180 gives ROTATION_180, and 300 gives
        // ROTATION_90. Readings of 315 to 44 and ORIENTATION_UNKNOWN (-1) fall to ROTATION_0.
        return when (orientation) {
            in 45..134 -> Surface.ROTATION_270 // 270度
            in 135..224 -> Surface.ROTATION_180 // 180度
            in 225..314 -> Surface.ROTATION_90 // 90度
            else -> Surface.ROTATION_0 // 0度
        }
    }


    private fun startCamera() { // 判断是否拥有权限
        val permissions = GrantChecker.isGranted(requireContext(), android.Manifest.permission.CAMERA)
        // Without permission this shows a toast and returns, so imageCapture stays null and the
        // shutter and flash stay inert.
        if (!permissions) {
            ToastUtil.showShortRes(CommonR.string.no_camera_permission)
            return
        }
        val cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext())
        // The listener runs on the main thread once the provider is ready, so get() in bindCamera
        // does not block.
        cameraProviderFuture.addListener(
            { bindCamera(cameraProviderFuture, this) },
            ContextCompat.getMainExecutor(requireContext())
        )
    }

    /**
     * The parameter it is this fragment. If binding is already null, the preview receives a null
     * surface provider.
     */
    private fun bindCamera(cameraProviderFuture: ListenableFuture<ProcessCameraProvider>, it: CameraFragment) {
        val cameraProvider = cameraProviderFuture.get()
        //获取摄像机提供程序
        val preview = Preview.Builder() //构建预览用例配置对象
            .build().apply {
                setSurfaceProvider(
                    it.binding?.previewView?.surfaceProvider //设置预览输出
                )
            }

        //构建图像采集用例配置对象
        it.imageCapture =
            ImageCapture.Builder().setFlashMode(if (it.flashOn) ImageCapture.FLASH_MODE_ON else ImageCapture.FLASH_MODE_OFF) // 设置闪关灯
                .build()

        //构建摄像机以选择器
        val cameraSelector = CameraSelector.Builder()
            .requireLensFacing(CameraSelector.LENS_FACING_BACK).build()

        cameraProvider.unbindAll() //取消绑定任何摄像机，否则您可能会遇到尚未关闭的多台摄像机的问题
        // Binding to the view lifecycle owner ties the preview and capture use cases to this view,
        // so they stop when the view is destroyed.
        cameraProvider.bindToLifecycle(
            it.viewLifecycleOwner, cameraSelector, preview, it.imageCapture
        )
    }

}
