/*
 * Runs an OCR capture or picture-picking flow inside a navigation host and sends its outcome back
 * to the launching screen as an activity result. The launcher functions put cameraType, taskType,
 * outputDir or onHandSize into the intent, and onCreate copies them into OcrViewModel, picks the
 * navigation graph from cameraType and may show the example-task dialog. The fragments report back
 * through the listener methods, each of which packs image Uris and any result into an Intent, sets
 * a result code and finishes the activity.
 */
package com.obtevel.ocrlibs_kt.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.callback.ValueCallback
import config.AppConfig
import app.ui.databinding.FragmentContainerBinding as OcrBinding
import dialog.OcrTipDialog
import listener.OcrResultListener
import listener.PictureListListener
import model.PictureItem
import res.OcrNavIds
import app.res.IdRes as OcrResIds
import app.common.DialogUtils2 as DialogUtil
import app.sdk.LocalStorage as SpUtil
import ocr.viewmodel.OcrViewModel
import java.io.File

class OcrActivityV2 : AppCompatActivity(), OcrResultListener, PictureListListener {

    private lateinit var binding:OcrBinding

    /**
     * Assigned in initNav during onCreate, so every result method depends on onCreate having run
     * first.
     */
    private lateinit var ocrViewModel:OcrViewModel

    /**
     * 返回结果1：任务完成后，返回Uri结果
     */
    override fun onExportResult(imageUris: List<Uri>, result: Uri) {

        val intent = Intent()
        // The image list is copied into an ArrayList because putParcelableArrayListExtra accepts
        // only that type.
        intent.putParcelableArrayListExtra("OcrImageUris", ArrayList(imageUris))
        intent.putExtra("OcrResultUri", result)

        // The result code is the task type the caller passed (100 to 106), which its result switch
        // reads; only the picture list below answers with 1.
        setResult(ocrViewModel.taskType, intent)
        finish()

    }

    /**
     * Not a listener override, so it must be called directly; it sends the same extras as
     * onExportResult plus the open flag.
     */
    fun returnImagesResultAndOpenFlag(imageUris: List<Uri>, result: Uri, openFlag: Boolean) {

        val intent = Intent()
        intent.putParcelableArrayListExtra("OcrImageUris", ArrayList(imageUris))
        intent.putExtra("OcrResultUri", result)
        // 同时返回是否需要打开pdf的标识
        intent.putExtra("OcrPdfNeedOpen", openFlag)

        setResult(ocrViewModel.taskType, intent)
        finish()

    }

    /**
     * 返回结果2：任务完成后，返回String结果，（识别文本结果（txt））
     */
    override fun onOcrResult(imageUris: List<Uri>, result: String) {

        val intent = Intent()
        intent.putParcelableArrayListExtra("OcrImageUris", ArrayList(imageUris))
        intent.putExtra("OcrResultString", result)

        setResult(ocrViewModel.taskType, intent)
        finish()

    }

    /**
     * 返回结果3：任务完成后，只返回图片结果
     */
    override fun onPicturesUpdated(imageUris: List<Uri>){

        val intent = Intent()
        intent.putParcelableArrayListExtra("OcrImageUris", ArrayList(imageUris))
        setResult(ocrViewModel.taskType, intent)
        finish()

    }

    override fun onImagesResult(imagePaths: List<String>) {
        onPicturesUpdated(imagePaths.map { Uri.fromFile(File(it)) })
    }

    override fun onPicturesResult(pictureList: List<PictureItem>) {

        val intent = Intent().putParcelableArrayListExtra("pictureList", ArrayList(pictureList))
        // The result code is the fixed value 1, whatever taskType is.
        setResult(1, intent)
        finish()

    }

    override fun onCreate(bundle: Bundle?) {

        // Called before super.onCreate so the window is edge-to-edge before the content view is
        // set.
        enableEdgeToEdge()
        super.onCreate(bundle)
        binding = OcrBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val navController = initNav()

        // Must come after initNav, because it reads the cameraType and taskType that initNav
        // stores in the view model.
        initRecognizeScene(navController)

    }

    private fun initNav(): NavController {

        ocrViewModel = ViewModelProvider(this)[OcrViewModel::class.java]
        // The cast throws if the container does not hold a NavHostFragment.
        val navFragment = supportFragmentManager.findFragmentById(OcrResIds.navHostFragment) as NavHostFragment
        val navController = navFragment.navController

        //根据cameraType指定graph
        val cameraType = intent.getIntExtra("cameraType", 10)
        // Defaults to 10, the camera graph, when the caller sent no cameraType.
        ocrViewModel.cameraType = cameraType

        // 任务类型
        val taskType = intent.getIntExtra("taskType", 104)
        // Defaults to 104, a task type for which the example dialog is never shown.
        ocrViewModel.taskType = taskType

        // Only startPicker sends this value; start leaves it at 0.
        val handSize = intent.getIntExtra("onHandSize", 0)
        ocrViewModel.onHandSize = handSize

        ocrViewModel.outputDir = intent.getStringExtra("outputDir")

        navController.graph = when (ocrViewModel.cameraType) {

            // Types 10, 12 and 13 share the camera graph, and type 11 opens the picture library.
            // Any other value throws here, so the activity cannot be created with it.
            10, 12, 13 -> {
                navController.navInflater.inflate(OcrNavIds.cameraGraph)
            }
            11 ->  navController.navInflater.inflate(OcrNavIds.pictureLibsGraph)
            else -> throw RuntimeException()

        }

        return navController

    }

    /**
     * Nested and without access to the activity; it holds only the NavController it needs to open
     * the example task screen.
     */
    private class ExampleTaskCallback(private val navController: NavController) : ValueCallback<Int> {

        // 跳转到示例作业页面，并带上所选的任务类型
        override fun onValue(taskType: Int) {

            val bundle = Bundle()
            bundle.putInt("exampleTaskType", taskType)

            navController.navigate(OcrResIds.exampleTask, bundle)

        }

    }

    private fun initRecognizeScene(navController: NavController) {

        // 按条件显示示例作业弹窗
        val skip = SpUtil.getBoolean3("skip" + ocrViewModel.taskType)

        // The dialog needs all four conditions: the config does not skip it, the flag is unset,
        // cameraType is 10, and taskType is neither 104 nor -1.
        if (!AppConfig.shouldSkipExampleDialog() && !skip) {

            if (ocrViewModel.cameraType == 10) {

                if (ocrViewModel.taskType != 104 && ocrViewModel.taskType != -1){

                    DialogUtil.showSafely(OcrTipDialog.create().setListener(ExampleTaskCallback(navController)), supportFragmentManager)

                }

            }

        }

    }

    companion object Launcher {

        @JvmStatic
        fun start(activity: FragmentActivity, cameraType: Int, taskType: Int, outputDir: String?, activityResultLauncher: ActivityResultLauncher<Intent>) {

            val intent = Intent(activity, OcrActivityV2::class.java)
            intent.putExtra("cameraType", cameraType)
            intent.putExtra("taskType", taskType)
            intent.putExtra("outputDir", outputDir)
            activityResultLauncher.launch(intent)

        }

        @JvmStatic
        fun startPicker(activity: FragmentActivity, onHandSize: Int, activityResultLauncher: ActivityResultLauncher<Intent>) {

            val intent = Intent(activity, OcrActivityV2::class.java)
            // The picker always uses the camera graph. Its taskType of -1 also becomes the result
            // code, which equals Activity.RESULT_OK, and it never shows the example dialog.
            intent.putExtra("cameraType", 12)
            intent.putExtra("taskType", -1)
            intent.putExtra("onHandSize", onHandSize)
            activityResultLauncher.launch(intent)

        }

    }

}
