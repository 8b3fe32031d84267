/*
 * Publishes the files from DocRepository whose names contain the current query. The list is
 * filtered once at creation, again on each search, and again whenever event 620001 arrives.
 */
package app.tools

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.ui2.BaseViewModel
import app.file.DocRepository
import app.file.FileInfo
import app.sdk.AppContext
import kotlinx.coroutines.launch

class DocViewModel : BaseViewModel() {
    private var items: List<FileInfo> = ArrayList()
    val results = MutableLiveData<List<FileInfo>>(items)

    private var query = ""

    init {
        viewModelScope.launch {
            filterItems()
        }
        // 收到该事件时重新过滤列表
        registerCallback(620001) {
            viewModelScope.launch {
                filterItems()
            }
        }
    }

    fun filterItems() {
        val list = DocRepository.loadFiles(AppContext.context).let {
            // A null load yields an empty list instead of failing.
            if (it == null) emptyList<FileInfo>() else {
                // This is a case-sensitive substring match, so an empty query keeps every file.
                it.filter { it.fileName.contains(query) }
            }
        }
        items = list
        // Setting value must happen on the main thread. This holds for the launches here, which
        // run in viewModelScope.
        results.value = list
    }

    fun search(keyword: String) {
        Log.d("rocor", "search: $keyword")
        query = keyword
        filterItems()
    }
}
