/*
 * Shows an OCR result as one or two pages, a text file and/or a set of images, in a ViewPager2
 * whose swiping is turned off, so only the tab labels switch pages. start packs whichever inputs
 * exist into the Intent. onCreate reads them back into fields and then builds the page list, which
 * the nested adapter turns into fragments. The share button first passes an access check, then
 * shares the files behind the current page. A screenshot-permission LiveData switches FLAG_SECURE
 * on the window.
 */
package com.obtevel.ocrlibs_kt.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import access.AccessMgr
import app.common.FileHelper
import app.common.applyPaddingAllSides
import app.common.setSystemBarsAppearance
import app.tools.ToolRegistry as FeatureConfig
import app.ui.databinding.PagerLayoutBinding
import app.dialog.LoadingDialogManager
import app.dialog.KtShareDialog as ShareDialog
import fragment.ImageViewFragment
import app.fragment.TextViewFragment
import kotlinx.coroutines.launch
import app.resources.ResourceIds
import app.resources.ResourceStrings
import security.ScreenSecurity
import java.io.File

class OcrTextViewActivity: AppCompatActivity() {

    private lateinit var binding: PagerLayoutBinding
    /**
     * Set once in initData; the adapter reads it through its activity reference when creating the
     * text page.
     */
    private var textFile: File? = null
    /**
     * Null when the Intent carried no image list; an empty list is never sent, so it also arrives
     * as null.
     */
    private var imageUris : List<Uri>? = null

    companion object {
        /**
         * 启动OCR文本查看界面
         *
         * @param activity FragmentActivity
         * @param file 文本文件(可为空)
         * @param uris URI列表(可为空)
         */
        @JvmStatic
        fun start(
            activity: FragmentActivity,
            file: File?,
            uris: List<Uri>?
        ) {
            // Each extra is added only when its input is present, so the receiver can tell an
            // absent input from a present one by a null extra.
            val intent = Intent(activity, OcrTextViewActivity::class.java).apply {
                // 只有filepath不为null才添加文本文件路径
                file?.let { putExtra("textPath", it.absolutePath) }

                // 只有uris列表不为空才添加图片URI列表
                if (!uris.isNullOrEmpty()) {
                    putParcelableArrayListExtra("imageUris", ArrayList(uris))
                }
            }
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PagerLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Must run before initView, because setupViewPager decides the pages from the fields
        // filled here.
        initData()
        initView()
        setClick()
        observeState()
    }

    private fun  initData() {
        // 从Intent中获取filepath数据
        val textPath = intent.getStringExtra("textPath")
        // An empty path is treated the same as a missing one.
        textFile = if (textPath.isNullOrEmpty()) {
            null
        } else {
            File(textPath)
        }

        // 从Intent中获取图片uri数据
        imageUris = intent.getParcelableArrayListExtra<Uri>("imageUris")

        // 检查加载的数据是否为空
        if (textFile == null && imageUris == null) {
            // With neither input there would be no page to show, so creation stops here.
            throw RuntimeException("OcrTextViewActivity: initData error")
        }
    }

    private fun initView() {
        binding.root.applyPaddingAllSides()
        this.setSystemBarsAppearance(true, true)
        binding.countText.text = ResourceStrings.formatString(ResourceIds.ocrResultTitle)
        setupViewPager()
    }

    private fun setupViewPager() {
        // 在ViewPager2中设置这个属性为false，可以禁止左右滑动
        binding.viewPager.isUserInputEnabled = false
        // 创建页面数据
        val items = mutableListOf<String>()
        // Counts pages. For example, text only gives items = [text tab], index 1, and the tab row
        // is hidden; with both, items[0] is the text tab and items[1] the image tab.
        var index = 0
        textFile?.let {
            items.add(getString(ResourceIds.tabText))
            index ++
        }
        imageUris?.let {
            items.add(getString(ResourceIds.tabImage))
            index ++
        }
        // 如果index的值小于2，隐藏TabLayout
        if (index<2) {
            binding.tabLayout.visibility = View.GONE
        } else {
            // Labels follow the fixed order in which items were added: text first, then images.
            binding.subtitleText.text = items[0]
            binding.captionText.text = items[1]
        }

        // 设置适配器
        binding.viewPager.adapter =
            OcrPagerAdapter(items, this, this.supportFragmentManager, this.lifecycle)
    }

    private fun setClick() {
        // 返回键
        binding.imageTwo.setOnClickListener {
            this.finish()
        }

        // 文本按钮
        binding.subtitleText.setOnClickListener {
            // Only reachable in practice when both pages exist, since the tab row is hidden
            // otherwise.
            binding.viewPager.currentItem = 0
        }

        // 图片按钮
        binding.captionText.setOnClickListener {
            binding.viewPager.currentItem = 1
        }

        // 分享按钮
        binding.titleText.setOnClickListener {
            lifecycleScope.launch {
                // Suspending access check; on refusal the coroutine ends without sharing.
                if (!AccessMgr.canUse(supportFragmentManager, FeatureConfig.getShareTool())) {
                    return@launch
                }
                // When only images exist, page 0 holds them, so page 0 falls back to sharing the
                // images if there is no text file.
                val page = binding.viewPager.currentItem
                if (page == 0) {
                    if (textFile != null) {
                        showTextPreview()
                    } else {
                        if (!imageUris.isNullOrEmpty()) {
                            showImages()
                        }
                    }
                } else {
                    showImages()
                }
            }.invokeOnCompletion {
                // Runs however the coroutine ends, including the early return or an exception, so
                // the loading dialog that showImages opens is always closed.
                LoadingDialogManager.INSTANCE.dismiss()
            }
        }
    }

    private fun observeState() {
        // 根据当前页面切换标签的选中状态
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Keeps exactly one tab label marked as selected, matching the visible page.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                if (position == 0) {
                    binding.subtitleText.isSelected = true
                    binding.captionText.isSelected = false
                } else {
                    binding.subtitleText.isSelected = false
                    binding.captionText.isSelected = true
                }
            }
        })
        // 不允许截屏时为窗口加上FLAG_SECURE
        ScreenSecurity.screenshotAllowed().observe(this) { allowed ->
            if (allowed) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
            } else {
                window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
            }
        }
    }

    private suspend fun showImages() {
        // The loading dialog covers the time spent resolving each URI to a file path.
        LoadingDialogManager.INSTANCE.show(this, true, ResourceIds.loading)
        val uris = imageUris
        if (uris!=null) {
            // 逐个获取uri对应的文件
            val fileList = uris.map { File(FileHelper.getFilePathFromUri(it)) }
            // Closed before the share dialog opens; the completion handler in setClick closes it
            // again if this line is never reached.
            LoadingDialogManager.INSTANCE.dismiss()
            ShareDialog.showFiles(this.supportFragmentManager, fileList)
        }
    }

    private fun showTextPreview() {
        textFile?.let {
            ShareDialog.showFiles(this.supportFragmentManager, listOf(it))
        }
    }

    /**
     * 分发 Page 页面的适配器
     */
    class OcrPagerAdapter(val items: List<String>,
                          val activity: OcrTextViewActivity,
                          supportFragmentManager: FragmentManager,
                          lifecycle: Lifecycle) : FragmentStateAdapter(supportFragmentManager, lifecycle) {
        /**
         * One page per label, so this is 1 or 2.
         */
        override fun getItemCount() = items.size

        override fun createFragment(position: Int): Fragment {
            // Pages are chosen by comparing against the same localized titles that setupViewPager
            // added. A title is only added when its field is non-null, which is what the non-null
            // assertions below depend on.
            return when (items[position]) {
                activity.getString(ResourceIds.tabText) ->
                    TextViewFragment.newInstance(activity.textFile!!)
                activity.getString(ResourceIds.tabImage) ->
                    ImageViewFragment.newInstance(activity.imageUris!!)
                else ->
                    throw RuntimeException("OcrTextViewActivity: createFragment error")
            }
        }
    }

}
