/*
 * Shows five section pages, or one in lite mode, each holding its own nested list of documents
 * built with DocumentAdapter. Two sources feed it. One is the recent-session records, parsed once
 * into documents by the constructor. The other is the list given to setItems. When a page is
 * bound, filterDocuments picks that page's documents by category and then by the current keyword,
 * and the page shows either the nested list or its empty view. setItems and setQuery each change
 * shared state and rebind every page.
 */
package ui.adapter;

import app.sdk.AppLog;

import app.editor.Ids;
import app.editor.Layouts;

import model.DocItem;

import galderio.FeatureFlags;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 界面分成5个栏（简单模式下只有1个栏）
 * 布局使用recyclerview
 */
public class SectionAdapter extends RecyclerView.Adapter<SectionAdapter.SectionHolder> {
    /**
     * Source for sections 1 to 4; the list is replaced as a whole by setItems.
     */
    private List<DocItem> items = new ArrayList<>();
    /**
     * A null or empty value disables keyword filtering.
     */
    private String query = ""; // 过滤关键字

    private final DocumentAdapter.DocumentClickListener listener;
    /**
     * Filled once from the recent sessions when the adapter is built. It feeds section 0 and the
     * single lite-mode section, and setItems never changes it.
     */
    private List<DocItem> documents = new ArrayList<>();

    public SectionAdapter(DocumentAdapter.DocumentClickListener listener) {
        this.listener = listener;
        this.loadDocuments();   // 加载列表
    }

    @Override
    public void onBindViewHolder(SectionHolder holder, int position) {
        Context context = holder.itemView.getContext();

        // The page position doubles as the category number that filterDocuments expects.
        List<DocItem> listData = this.filterDocuments(this.query,position);
        AppLog.logDebug("position = " + position + ", listdata="+listData.size());
        if (listData.isEmpty()) {
            holder.emptyView.setVisibility(View.VISIBLE);
            holder.list.setVisibility(View.GONE);
        } else {
            holder.list.setVisibility(View.VISIBLE);
            holder.emptyView.setVisibility(View.GONE);
            // A new DocumentAdapter and layout manager are created on every bind, so the nested
            // list always reflects the current filter.
            DocumentAdapter adapter = new DocumentAdapter(listData, listener);
            holder.list.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
            holder.list.setAdapter(adapter);
        }
    }

    @NonNull
    @Override
    public SectionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(Layouts.sectionItem, parent, false);
        return new SectionHolder(view);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setItems(List<DocItem> newItems) {
        this.items = newItems;
        this.notifyDataSetChanged();
    }

    /**
     * 过滤选择
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setQuery(String query) {
        this.query = query;  // 更新过滤关键字
        this.notifyDataSetChanged(); // 通知适配器发生变更
    }

    @Override
    public int getItemCount() {
        // In lite mode only position 0 exists, so only the recent-session list is ever shown.
        return AppLog.isLiteMode() ? 1 : 5;
    }

    private DocItem parseDocument(JSONObject jsonObj) {

        // The editor URL and the creation time from the record become the DocItem's path and time.
        String filefullname = jsonObj.optString("editorurl");
        long createtim = jsonObj.optLong("ctime");

        DocItem doc = new DocItem(filefullname, createtim);
        // The editor URL names no document: the record keeps the document's name.
        doc.setFileName(jsonObj.optString("filename", doc.getFileName()));

        return doc;
    }

    /**
     * 按分类和关键字过滤文档
     */
    private List<DocItem> filterDocuments(String keyword, int category) {
        // Section 0 and lite mode use the recent documents. Sections 1, 2, 3 and 4 keep items
        // whose category is 0, 1, 2 and 7 respectively, so page 4 shows category 7. Any other
        // section number yields an empty list.
        List<DocItem> data = new ArrayList();
        if (!AppLog.isLiteMode() && category != 0) {
            int i;
            if (category == 1) {
                i = 0;
                Iterator iterator = this.items.iterator();

                while(iterator.hasNext()) {
                    DocItem element = (DocItem)iterator.next();
                    if (element.getCategory() == i) {
                        data.add(element);
                    }
                }
            } else if (category == 2) {
                i = 1;
                Iterator iterator = this.items.iterator();

                while(iterator.hasNext()) {
                    DocItem element = (DocItem)iterator.next();
                    if (element.getCategory() == i) {
                        data.add(element);
                    }
                }
            } else if (category == 3) {
                i = 2;
                Iterator iterator = this.items.iterator();

                while(iterator.hasNext()) {
                    DocItem element = (DocItem)iterator.next();
                    if (element.getCategory() == i) {
                        data.add(element);
                    }
                }
            } else if (category == 4) {
                i = 7;
                Iterator iterator = this.items.iterator();

                while(iterator.hasNext()) {
                    DocItem element = (DocItem)iterator.next();
                    if (element.getCategory() == i) {
                        data.add(element);
                    }
                }
            }
        } else {
            // This is the documents list itself, not a copy, and it is returned as is when there
            // is no keyword.
            data = this.documents;
        }

        if (keyword == null || keyword.isEmpty()) return data;

        // The keyword match is a case-sensitive substring test on the file name, collected into a
        // new list.
        ArrayList result = new ArrayList();
        Iterator iterator = data.iterator();

        while(iterator.hasNext()) {
            DocItem element = (DocItem)iterator.next();
            if (element.getFileName().contains(keyword)) {
                result.add(element);
            }
        }

        return result;
    }

    /**
     * 解析文档列表
     */
    private void loadDocuments() {
        // Called only from the constructor; each record from the recent sessions becomes one
        // DocItem in the order received.
        this.documents = new ArrayList();
        for (JSONObject fileinfo : FeatureFlags.getRecentSessions()) {
            DocItem item = this.parseDocument(fileinfo);
             this.documents.add(item);
        }
    }

    /**
     * The nested list and the empty-state view are toggled against each other on every bind.
     */
    public static class SectionHolder extends RecyclerView.ViewHolder {
        public RecyclerView list;
        private final LinearLayout emptyView;

        public SectionHolder(View view) {
            super(view);
            list = view.findViewById(Ids.sectionList);
            emptyView = view.findViewById(Ids.emptyView);
        }
    }
}
