/*
 * Renders one list of documents as rows with a type icon, a title, a formatted time and an action
 * button whose text reflects the document's storage state. The list and click listener are fixed
 * at construction, and getItemCount and onBindViewHolder read that same list directly.
 * onCreateViewHolder inflates a row, the holder looks up its four views once, and each bind fills
 * them from the item at that position. Tapping the action button passes that row's document to the
 * listener.
 */
package ui.adapter;

import config.MimeTypes;

import app.editor.Drawables;
import app.editor.Ids;
import app.editor.Layouts;
import app.resources.ResourceIds;
import app.util.StringUtils;

import model.DocItem;

import app.common.FileUtils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class DocumentAdapter extends RecyclerView.Adapter<DocumentAdapter.DocumentHolder> {

    public interface DocumentClickListener {
        void onDocumentClick(DocItem document);
    }

    /**
     * Entries may be null; such rows keep their place in the count but are hidden when bound.
     */
    private final List<DocItem> items;
    /**
     * May be null, in which case no click handler is attached to the action button.
     */
    private final DocumentClickListener listener;

    public DocumentAdapter(List<DocItem> items, DocumentClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public DocumentAdapter.DocumentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(Layouts.documentItem, parent, false);
        return new DocumentHolder(view);
    }

    /**
     * （1）根据文档类型展示不同的文档ICON
     * （2）展示文档名称和时间
     * （3）冷归档文档根据状态展示不同的按钮文字
     */
    @Override
    public void onBindViewHolder(@NonNull DocumentAdapter.DocumentHolder holder, int position) {
        DocItem item = this.items.get(position);

        // A null entry keeps its slot but is hidden. A reused holder is made visible again for
        // later rows.
        if (item == null) {
            holder.itemView.setVisibility(View.GONE);
        } else {
            holder.itemView.setVisibility(View.VISIBLE);
            // The extension checks run in order and stop at the first match, so at most one icon
            // is set.
            if (MimeTypes.isWordExtension(item.fileExt)) {
                holder.icon.setImageResource(Drawables.wordIcon);
            }  else if (MimeTypes.isExcelExtension(item.fileExt)) {
                holder.icon.setImageResource(Drawables.excelIcon);
            }  else if (MimeTypes.isPowerPointExtension(item.fileExt)) {
                holder.icon.setImageResource(Drawables.pptIcon);
            }   else if (MimeTypes.isTextExtension(item.fileExt)) {
                holder.icon.setImageResource(Drawables.textIcon);
            }   else if (MimeTypes.isPdfExtension(item.fileExt)) {
                holder.icon.setImageResource(Drawables.pdfIcon);
            }
            holder.title.setText(item.getTitle());
            // The stored time is treated as seconds and scaled to milliseconds in long arithmetic.
            // For example, 1,700,000,000 seconds becomes 1,700,000,000,000 ms before being
            // formatted to the minute.
            holder.time.setText(FileUtils.formatDate(item.getTime() * 1000L, "yyyy-MM-dd HH:mm"));

            // Only the "ColdArchive" storage class looks at the archive status: 1 shows thawing, 2
            // shows available and any other value shows archived. Every other storage class always
            // shows available.
            if (StringUtils.isEqual("ColdArchive", item.storageClass)) {
                int status = item.getArchiveStatus();
                if (status == 1) {
                    holder.actionButton.setText(ResourceIds.statusThawing);
                } else if (status == 2) {
                    holder.actionButton.setText(ResourceIds.statusAvailable);
                } else {
                    holder.actionButton.setText(ResourceIds.statusArchived);
                }
            } else {
                holder.actionButton.setText(ResourceIds.statusAvailable);
            }

            if (this.listener != null) {
                // The lambda captures this bind's item, so a rebind with another document installs
                // a new handler.
                holder.actionButton.setOnClickListener((it) -> {
                    this.listener.onDocumentClick(item);
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Caches the row's four views so each bind skips the findViewById lookups.
     */
    public static class DocumentHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView title;
        public TextView time;
        public TextView actionButton;

        public DocumentHolder(View view) {
            super(view);
            this.icon = view.findViewById(Ids.documentIcon);
            this.title = view.findViewById(Ids.documentTitle);
            this.time = view.findViewById(Ids.documentTime);
            this.actionButton = view.findViewById(Ids.documentAction);
        }
    }
}
