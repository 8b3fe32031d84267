/*
 * Lets a caller pick files through one of three routes chosen in an option dialog and get them
 * back as Uris. The companion's suspend selectFiles waits for the dialog choice, then opens this
 * activity as an in-app browser, starts a WeChat import that downloads the returned file URLs into
 * an app folder, or opens the system picker. Every route resumes the same continuation, and throws
 * CancellationException when nothing was chosen. The activity reads the type list, count limit and
 * flag from its intent, builds one tab per type plus an "all" tab, passes search text to the view
 * model, and returns files under the "uri" or "uris" extra.
 */
package com.welbelio.brivivo.ui.activity

import access.AccessMgr
import access.ResultLauncher
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import app.common.FileHelper
import app.common.applyPaddingSides
import app.common.enableEdgeToEdge
import app.chat.ChatLauncher
import app.util.AuthUtils
import config.MimeTypes
import app.sdk.AppContext
import app.sdk.AppLog
import app.binding.TabPagerBinding
import app.dialog.LoadingDialogManager
import app.dialog.OptionDialogFragment
import fileimport.ImportFileListFragment
import java.io.File
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.json.JSONObject
import res.R
import app.callback.SdkCallback
import app.ui.ToastUtil
import app.brivivo.importfile.KtImportFileViewModel

class KtImportFileActivity : AppCompatActivity() {

    private val viewModel: KtImportFileViewModel by viewModels()
    private lateinit var binding: TabPagerBinding
    /**
     * File-kind codes from the intent; initData sets it before setupTabs, which builds one tab per
     * entry.
     */
    private var typeList: IntArray = intArrayOf()
    private var needAppFile = true
    /**
     * Selection limit; selectFiles reads the "uris" list extra when this is above 1 and the single
     * "uri" extra otherwise.
     */
    private var maxSize = 1

    /**
     * One entry parsed from the WeChat import payload: a display name and the URL it is downloaded
     * from.
     */
    private data class ImportFileItem(
        val name: String,
        val url: String
    )

    /**
     * Called by TabLayoutMediator for each page, so tabTitles must hold one title per adapter
     * item.
     */
    private fun bindTabTitle(tabTitles: List<String>, tab: TabLayout.Tab, position: Int) {
        tab.text = tabTitles[position]
    }

    private fun handleBackClick(activity: KtImportFileActivity, view: View) {
        activity.finish()
    }

    /**
     * Multi-select return path: turns the view model's selected files into file Uris under "uris",
     * the key selectFiles reads when maxSize > 1. An empty selection only shows a toast and keeps
     * the screen open.
     */
    private fun handleConfirmClick(activity: KtImportFileActivity, view: View) {
        val uris = activity.viewModel.selectedFiles.map { Uri.fromFile(it) }
        if (uris.isEmpty()) {
            ToastUtil.showShortRes(R.string.select_file_empty)
            return
        }

        activity.setResult(RESULT_FIRST_USER, Intent().apply {
            putParcelableArrayListExtra("uris", ArrayList(uris))
        })
        activity.finish()
    }

    private fun initData() {
        // Each extra falls back to a default when missing, so an intent without "typeList" yields
        // an empty array.
        typeList = intent.getIntArrayExtra("typeList") ?: intArrayOf()
        needAppFile = intent.getBooleanExtra("needAppFile", true)
        maxSize = intent.getIntExtra("maxSize", 1)
        if (typeList.isEmpty()) finish()

        // viewModel.init is a suspend call, so it runs in lifecycleScope and is cancelled with the
        // activity.
        lifecycleScope.launch {
            viewModel.init(typeList, needAppFile, maxSize)
        }
    }

    private fun setupTabs() {
        enableEdgeToEdge()
        binding.root.applyPaddingSides(0, 2, 3)
        binding.topBar.applyPaddingSides(1)
        // titleView is also the confirm button (see setupClickListeners), so this hides confirm
        // unless viewModel.sortMode is above 1.
        binding.titleView.visibility = if (viewModel.sortMode > 1) View.VISIBLE else View.GONE

        // Index 0 is always the "all" tab; the title for typeList[i] lands at index i + 1,
        // matching createFragment below.
        val tabTitles = mutableListOf(getString(R.string.tab_title_all))
        typeList.forEach { type ->
            val title = when (type) {
                1 ->
                    "Word"

                2 ->
                    "Excel"

                3 ->
                    "PPT"

                4 ->
                    "PDF"

                6 ->
                    getString(R.string.tab_title_type6)

                8 ->
                    getString(R.string.tab_title_type8)

                else ->
                    throw RuntimeException("不支持的文件类型")

            }
            // Any code outside 1, 2, 3, 4, 6 and 8 has already thrown before this line, so every
            // title added maps to a supported type.
            tabTitles.add(title)
        }

        // Page 0 shows kind 0 and page p shows typeList[p - 1]; for example, typeList [1, 4] gives
        // three pages: all, Word (1) and PDF (4).
        binding.viewPager.adapter = object : FragmentStateAdapter(supportFragmentManager, lifecycle) {
            override fun createFragment(position: Int) =
                ImportFileListFragment.newInstance(if (position == 0) 0 else typeList[position - 1])

            // With a single type, only the kind-0 page exists (its tab bar is hidden below);
            // otherwise it is one page per type plus "all".
            override fun getItemCount() =
                if (typeList.size == 1) 1 else typeList.size + 1
        }
        // Keeps every page alive off screen, so each list fragment keeps its state while the user
        // switches tabs.
        binding.viewPager.offscreenPageLimit = typeList.size + 1

        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            bindTabTitle(tabTitles, tab, position)
        }.attach()

        if (typeList.size == 1) binding.tabLayout.visibility = View.GONE
    }

    private fun setupClickListeners() {
        binding.frameContainer.setOnClickListener {
            handleBackClick(this, it)
        }
        binding.titleView.setOnClickListener {
            handleConfirmClick(this, it)
        }
    }

    private fun setupSearchBar() {
        // Every keystroke writes the full text to viewModel.searchKeyword, with null mapped to "",
        // so the view model sees the current query.
        binding.searchBar.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                viewModel.searchKeyword.value = s?.toString() ?: ""
            }
            override fun afterTextChanged(s: Editable?) {}
        })
    }

    /**
     * Single-select return path: sets the "uri" extra, which selectFiles reads when maxSize is 1.
     */
    fun returnSingleFile(file: File) {
        setResult(RESULT_FIRST_USER, Intent().apply {
            putExtra("uri", Uri.fromFile(file))
        })
        finish()
    }

    /**
     * Order matters: binding must exist before the setup calls, and initData must fill typeList
     * before setupTabs reads it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TabPagerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initData()
        setupTabs()
        setupClickListeners()
        setupSearchBar()
    }

    companion object {

        /**
         * Builds the request parameters for ChatLauncher from AppContext values, the OS release
         * and the hardware id. When getStatsCount() is 0 or below, a fixed token literal is sent
         * in place of getStatsKey().
         */
        private fun buildRequestJson(): String {
            val userId = AppContext.getStatsCount()
            val token = if (userId > 0) AppContext.getStatsKey() else "1008614"
            return JSONObject().apply {
                put("a", AppContext.appId)
                put("c", AppContext.channel)
                put("v", AppContext.versionCode.toString())
                put("o", Build.VERSION.RELEASE)
                put("l", AppContext.language)
                put("n", AppContext.appName)
                put("d", AuthUtils.getHardwareId())
                put("u", userId.toString())
                put("token", token)
            }.toString()
        }

        /**
         * Runs in the activity's lifecycleScope. Parsing happens on the caller's dispatcher,
         * downloads run on IO, and the dialog and callback run on Main. onResult is called exactly
         * once on each path, with an empty list for no files, any failure or an empty download.
         */
        private suspend fun handleWechatImportResult(
            activity: FragmentActivity,
            importData: String?,
            maxSize: Int,
            onResult: (List<Uri>) -> Unit
        ) {
            val files = parseWechatImportFiles(importData, maxSize)
            if (files.isEmpty()) {
                withContext(Dispatchers.Main) { onResult(emptyList()) }
                return
            }

            // The loading dialog is shown only once there is something to download, and every
            // later branch dismisses it.
            LoadingDialogManager.INSTANCE.show(activity, true, R.string.loading)
            val uris = try {
                withContext(Dispatchers.IO) { downloadImportFiles(files) }
            } catch (e: Exception) {
                AppLog.logException(e)
                withContext(Dispatchers.Main) {
                    LoadingDialogManager.INSTANCE.dismiss()
                    ToastUtil.showShortRes(R.string.select_file_import_failed)
                    onResult(emptyList())
                }
                return
            }

            withContext(Dispatchers.Main) {
                LoadingDialogManager.INSTANCE.dismiss()
                if (uris.isEmpty()) {
                    ToastUtil.showShortRes(R.string.select_file_import_failed)
                    onResult(emptyList())
                } else {
                    onResult(uris)
                }
            }
        }

        /**
         * Accepts only a JSON object whose "action" is "import_files" and whose "import_status" is
         * true; anything else, including malformed JSON, yields an empty list.
         */
        private fun parseWechatImportFiles(importData: String?, maxSize: Int): List<ImportFileItem> {
            if (importData.isNullOrEmpty()) return emptyList()
            return try {
                val json = JSONObject(importData)
                if (json.optString("action") != "import_files") {
                    return emptyList()
                }
                if (!json.optBoolean("import_status", false)) {
                    return emptyList()
                }

                val fileArray = json.optJSONArray("files") ?: return emptyList()
                val files = mutableListOf<ImportFileItem>()
                for (index in 0 until fileArray.length()) {
                    // The limit is checked before each entry, so with maxSize 2 and four valid
                    // entries only the first two are kept. Skipped entries do not count toward the
                    // limit.
                    if (files.size >= maxSize) break
                    val item = fileArray.optJSONObject(index) ?: continue
                    // The URL is taken from "url", then "fileurl", then "file_url"; entries with
                    // none of the three are dropped.
                    val url = item.optString("url").ifEmpty {
                        item.optString("fileurl").ifEmpty {
                            item.optString("file_url")
                        }
                    }
                    if (url.isNotEmpty()) {
                        files.add(ImportFileItem(item.optString("name"), url))
                    }
                }
                files
            } catch (e: Exception) {
                AppLog.logException(e)
                emptyList()
            }
        }

        /**
         * Keeps only the last path segment after either separator, trimmed; for example,
         * "a/b\c.pdf " becomes "c.pdf". A bare "." or ".." becomes "", so the name cannot point at
         * the folder itself or its parent.
         */
        private fun baseFileName(name: String?): String {
            val base = name.orEmpty().substringAfterLast('/').substringAfterLast('\\').trim()
            return if (base == "." || base == "..") "" else base
        }

        /**
         * Downloads one file at a time in list order into the wechat_import subfolder. The result
         * Uris follow the input order, and an exception stops the batch without deleting files
         * already written.
         */
        private suspend fun downloadImportFiles(files: List<ImportFileItem>): List<Uri> {
            val importDir = File(FileHelper.appSubDir("wechat_import"))
            if (!importDir.exists()) importDir.mkdirs()
            return files.map { item ->
                val fileName = baseFileName(item.name).ifEmpty {
                    baseFileName(FileHelper.decodeUrlFileName(item.url))
                }
                require(fileName.isNotEmpty()) { "Invalid import file name" }
                val targetFile = FileHelper.uniqueFile(importDir, fileName)
                FileHelper.downloadToPath(item.url, targetFile.getAbsolutePath())
                Uri.fromFile(targetFile)
            }
        }

        /**
         * Returns whether ChatLauncher accepted the request. When it is unavailable or refuses,
         * onCancel runs right away, so the caller's callback still gets exactly one signal.
         */
        private fun startWechatImport(
            activity: FragmentActivity,
            typeList: IntArray,
            maxSize: Int,
            sizeLimit: Long,
            onCancel: () -> Unit,
            onProgress: (String?) -> Unit
        ): Boolean {
            if (!ChatLauncher.isAvailable()) {
                ToastUtil.showShortRes(R.string.select_file_wechat_unavailable)
                onCancel()
                return false
            }

            val extList = MimeTypes.getExtensionsForKinds(typeList)
            val extListStr = extList.joinToString(",")
            val jsonPara = buildRequestJson()
            // The JSON is URL-encoded as UTF-8 before it goes to ChatLauncher.selectFiles.
            val encodedPara = URLEncoder.encode(jsonPara, StandardCharsets.UTF_8.name())

            val result = ChatLauncher.selectFiles(
                encodedPara,
                extListStr,
                maxSize,
                sizeLimit,
                object : SdkCallback {
                    // Errors and cancels are posted to the UI thread. Success data goes straight
                    // to onProgress, which starts its own coroutine in lifecycleScope.
                    override fun onError(obj: Any?) {
                        activity.runOnUiThread { onCancel() }
                    }

                    override fun onCancel(obj: Any?) {
                        activity.runOnUiThread { onCancel() }
                    }

                    override fun onSuccess(data: Any?) {
                        onProgress(data as String?)
                    }
                }
            )

            if (!result) {
                ToastUtil.showShortRes(R.string.select_file_invoke_failed)
                onCancel()
            }
            return result
        }

        /**
         * Adapts startWechatImport to a single list callback: cancel, error or refusal gives an
         * empty list, and success data goes through download handling.
         */
        fun goWechatSelectFile(
            activity: FragmentActivity,
            typeList: IntArray,
            maxSize: Int,
            sizeLimit: Long,
            onResult: (List<Uri>) -> Unit
        ): Boolean {
            return startWechatImport(
                activity = activity,
                typeList = typeList,
                maxSize = maxSize,
                sizeLimit = sizeLimit,
                onCancel = { onResult(emptyList()) },
                onProgress = { importData ->
                    activity.lifecycleScope.launch {
                        handleWechatImportResult(activity, importData, maxSize, onResult)
                    }
                }
            )
        }

        /**
         * Suspends until one route yields a non-empty Uri list. Every cancel, refusal, empty
         * result or unknown option resumes with CancellationException, so callers must handle it.
         * The work runs in the activity's lifecycleScope, not as a child of the caller.
         */
        suspend fun selectFiles(
            activity: FragmentActivity,
            typeList: IntArray,
            maxSize: Int,
            sizeLimit: Long,
            needAppFile: Boolean
        ): List<Uri> {
            return suspendCancellableCoroutine { cont ->
                activity.lifecycleScope.launch {
                    // 1: built-in file browser, 2: WeChat import, 3: system file picker
                    val option = OptionDialogFragment.Companion.awaitResult(activity.supportFragmentManager)
                    val hasStorageAccess = when (option) {
                        1 -> {
                            // On builds below R, access comes from
                            // AccessMgr.requestPermissionArray; on R and later this route goes
                            // straight to the in-app browser.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                                AccessMgr.requestPermissionArray(activity, arrayOf("android.permission.MANAGE_EXTERNAL_STORAGE"))
                            } else {
                                true
                            }
                        }
                        2 -> {
                            // Routes 2 and 3 resume the continuation from their own callbacks and
                            // return early, so only route 1 reaches the storage check and the
                            // activity launch below.
                            goWechatSelectFile(
                                activity,
                                typeList,
                                maxSize,
                                sizeLimit
                            ) { uris ->
                                if (uris.isEmpty()) {
                                    cont.resumeWithException(CancellationException())
                                } else {
                                    cont.resume(uris)
                                }
                            }
                            return@launch
                        }
                        3 -> {
                            val mimeTypeArray = MimeTypes.getMimeTypesForKinds(typeList)
                            // The system picker is allowed a custom browser only when more than
                            // one file may be chosen.
                            FileHelper.pickFiles(activity, mimeTypeArray, allowCustomBrowser = maxSize > 1) { uris ->
                                if (uris.isEmpty()) {
                                    cont.resumeWithException(CancellationException())
                                } else {
                                    cont.resume(uris)
                                }
                            }
                            return@launch
                        }
                        else -> {
                            cont.resumeWithException(CancellationException())
                            return@launch
                        }
                    }
                    if (!hasStorageAccess) {
                        cont.resumeWithException(CancellationException())
                        return@launch
                    }

                    // The result code is not checked; a missing extra, as when the user backs out,
                    // gives null, which the line below turns into CancellationException.
                    ResultLauncher.launch(
                        activity,
                        Intent(activity, KtImportFileActivity::class.java).apply {
                            putExtra("typeList", typeList)
                            putExtra("needAppFile", needAppFile)
                            putExtra("maxSize", maxSize)
                        }
                    ) { result ->
                        val uris = if (maxSize > 1) {
                            result.data?.getParcelableArrayListExtra<Uri>("uris")
                        } else {
                            result.data?.getParcelableExtra<Uri>("uri")?.let { listOf(it) }
                        }
                        if (uris.isNullOrEmpty()) cont.resumeWithException(CancellationException())
                        else cont.resume(uris)
                    }
                }
            }
        }

        /**
         * Fixes maxSize to 1, so the activity route returns through returnSingleFile. selectFiles
         * never resumes with an empty list, so a cancel surfaces as CancellationException rather
         * than null.
         */
        suspend fun selectFileSingle(
            activity: FragmentActivity,
            typeList: IntArray,
            sizeLimit: Long = 0,
            needAppFile: Boolean = true
        ): Uri? {
            return selectFiles(activity, typeList, 1, sizeLimit, needAppFile).firstOrNull()
        }
    }
}
