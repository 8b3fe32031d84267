/*
 * Loads files of the requested types through FileHelper and publishes them as filtered lists. Each
 * type's raw files sit in a private MutableStateFlow source. A public StateFlow per type combines
 * that source with sortOrder and searchKeyword: it drops hidden files, optionally sorts them
 * newest first, and keeps names containing the keyword, ignoring case. init must run before
 * allList or _allList are read, because it stores the types and sort flags, builds those merged
 * flows from the matching sources, then calls loadFiles, which fills the sources concurrently and
 * reports progress through loadStatus.
 */
package app.brivivo.importfile

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.common.FileHelper
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.withContext

class KtImportFileViewModel : ViewModel() {
    // 定义搜索用的关键词
    val searchKeyword = MutableStateFlow("")
    /**
     * When this is 0, filterVisibleFiles sorts with FileTimeComparator; any other value keeps the
     * source order.
     */
    private val sortOrder = MutableStateFlow(0) // 排序顺序
    /**
     * loadFiles posts 3 when it starts, 2 after an exception and 1 after success; postValue lets
     * it be set from the Default dispatcher.
     */
    val loadStatus = MutableLiveData(1) // 加载状态

    // 各类型文件的原始列表
    private val wordSource = MutableStateFlow<List<File>>(emptyList())
    /**
     * Each source is written only by loadFiles and feeds exactly one per-type list below, plus
     * allList when its type was passed to init.
     */
    private val excelSource = MutableStateFlow<List<File>>(emptyList())
    private val pptSource = MutableStateFlow<List<File>>(emptyList())
    private val pdfSource = MutableStateFlow<List<File>>(emptyList())
    private val txtSource = MutableStateFlow<List<File>>(emptyList())
    private val imgSource = MutableStateFlow<List<File>>(emptyList())

    // 导出所有 Flow
    lateinit var _allList: StateFlow<List<File>>
    /**
     * Both lateinit flows are created in init; reading either before init has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var allList: StateFlow<List<File>>
    /**
     * StateFlow inputs always hold a value, so combine emits at once. Eagerly keeps the flow
     * collected for the ViewModel's lifetime, and flowOn runs the filtering on Default. Example:
     * the keyword "Rep" keeps "report.docx" because both sides are lowercased.
     */
    val wordList = combine(wordSource, sortOrder, searchKeyword) { list, order, keyword ->
        filterVisibleFiles(list, order).filter { it.name.lowercase().contains(keyword.lowercase()) }
    }.flowOn(Dispatchers.Default)
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = emptyList()
        )

    val excelList = combine(excelSource, sortOrder, searchKeyword) { list, order, keyword ->
        filterVisibleFiles(list, order).filter { it.name.lowercase().contains(keyword.lowercase()) }
    }.flowOn(Dispatchers.Default)
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = emptyList()
        )

    val pptList = combine(pptSource, sortOrder, searchKeyword) { list, order, keyword ->
        filterVisibleFiles(list, order).filter { it.name.lowercase().contains(keyword.lowercase()) }
    }.flowOn(Dispatchers.Default)
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = emptyList()
        )

    val pdfList = combine(pdfSource, sortOrder, searchKeyword) { list, order, keyword ->
        filterVisibleFiles(list, order).filter { it.name.lowercase().contains(keyword.lowercase()) }
    }.flowOn(Dispatchers.Default)
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = emptyList()
        )

    val textList = combine(txtSource, sortOrder, searchKeyword) { list, order, keyword ->
        filterVisibleFiles(list, order).filter { it.name.lowercase().contains(keyword.lowercase()) }
    }.flowOn(Dispatchers.Default)
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = emptyList()
        )

    /**
     * Same pipeline as the lists above; textList reads txtSource.
     */
    val imageList = combine(imgSource, sortOrder, searchKeyword) { list, order, keyword ->
        filterVisibleFiles(list, order).filter { it.name.lowercase().contains(keyword.lowercase()) }
    }.flowOn(Dispatchers.Default)
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = emptyList()
        )

    // 过滤隐藏文件，并根据排序顺序对文件列表进行排序
    private fun filterVisibleFiles(list: List<File>, sortOrder: Int): List<File> {
        val filteredList = list.filter { !it.isHidden }.toMutableList()
        // Example: files modified at 100, 300 and 200 with order 0 come out as 300, 200, 100.
        return if (sortOrder == 0) {
            filteredList.sortedWith(FileTimeComparator())
        } else {
            filteredList
        }.toMutableList()
    }

    private var allFileTypes: IntArray = intArrayOf() // 保存所有文件类型
    private var sortEnabled = false  // 记录是否排序
    var sortMode = 1 // 排序方式
        private set
    val selectedFiles = LinkedHashSet<File>() // 保存当前选择的文件

    // 使用公开的 suspend 函数封装 loadFiles()
    suspend fun init(
        fileTypes: IntArray,
        sortEnabled: Boolean,
        sortMode: Int
    ) { // 用于加载文件流
        // These fields must be set before loadFiles runs, since it reads them to decide which
        // types to fetch and how.
        this.allFileTypes = fileTypes
        this.sortEnabled = sortEnabled
        this.sortMode = sortMode

        // 根据类型获取对应的 Flow 引用
        val relevantMutableFlows = fileTypes.map { type ->
            when (type) {
                // Type codes not listed here are dropped by filterNotNull. A code passed twice
                // adds its source twice, so those files appear twice in allList.
                1 -> wordSource
                2 -> excelSource
                3 -> pptSource
                4 -> pdfSource
                8 -> txtSource
                6 -> imgSource
                else -> null // 如果在 when 里找不到匹配的类型，则返回 null
            }
        }.filterNotNull()

        // 使用 combine 将这些 Flows 转换为数据流
        _allList = combine(relevantMutableFlows) { listArray ->
            listArray.flatMap { it }
        }.flowOn(Dispatchers.Default)
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.Eagerly,
                initialValue = emptyList()
            )

        // 对数据流进行处理
        allList = combine(_allList, sortOrder, searchKeyword) { list, order, keyword ->
            filterVisibleFiles(list, order).filter { it.name.lowercase().contains(keyword.lowercase()) }
        }.flowOn(Dispatchers.Default)
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.Eagerly,
                initialValue = emptyList()
            )

        // Runs after both merged flows exist, so every source update below reaches allList.
        loadFiles() // 加载文件
    }

    /**
     * The six lookups run concurrently inside this scope and are then awaited in a fixed order.
     */
    suspend fun loadFiles() = withContext(Dispatchers.Default) {
        loadStatus.postValue(3)
        try {
            val wordList = async {
                // A type not requested yields null, which leaves its source holding whatever an
                // earlier load stored.
                if (allFileTypes.contains(1)) {
                    FileHelper.listWordFiles(sortEnabled = sortEnabled)
                } else null
            }
            val excelList = async {
                if (allFileTypes.contains(2)) {
                    FileHelper.listExcelFiles(sortEnabled = sortEnabled)
                } else null
            }
            val pptList = async {
                if (allFileTypes.contains(3)) {
                    FileHelper.listPptFiles(sortEnabled = sortEnabled)
                } else null
            }
            val pdfList = async {
                if (allFileTypes.contains(4)) {
                    FileHelper.listPdfFiles(sortEnabled = sortEnabled)
                } else null
            }
            val textList = async {
                if (allFileTypes.contains(8)) {
                    FileHelper.listTextFiles(sortEnabled = sortEnabled)
                } else null
            }
            val imageList = async {
                if (allFileTypes.contains(6)) {
                    // Images are listed without the sortEnabled flag, unlike the other types.
                    FileHelper.listImageFiles()
                } else null
            }

            // 等待所有异步任务完成
            wordList.await()?.let { wordSource.value = it }
            // Sources are assigned one at a time, so each derived list refreshes as soon as its
            // own result arrives.
            excelList.await()?.let { excelSource.value = it }
            pptList.await()?.let { pptSource.value = it }
            pdfList.await()?.let { pdfSource.value = it }
            textList.await()?.let { txtSource.value = it }
            imageList.await()?.let { imgSource.value = it }
        } catch (e: Exception) {
            e.printStackTrace()
            // Sources assigned before the failure keep their new contents; returning here skips
            // the success status below.
            loadStatus.postValue(2)
            return@withContext
        }
        loadStatus.postValue(1)
    }

    // 切换文件选择状态（选中或取消选择）
    fun toggleSelection(file: File) {
        // add returns false when the file is already present, so a second toggle of the same file
        // removes it; LinkedHashSet keeps the selection order.
        if (!selectedFiles.add(file)) { // 如果文件已经在集合中，则取消选择，将文件从集合中移除
            selectedFiles.remove(file)
        }
    }
}
