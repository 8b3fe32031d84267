/*
 * Lists files under a fixed header row, with a type icon and a name for each file, and sends
 * header, row and action-area taps to one listener. Positions index the item list directly, and
 * getItemCount counts every element, so index 0 of the list is a placeholder. The header takes
 * that slot, and its element is never read. setItems swaps the whole list and redraws. Each
 * FileHolder wires its click handlers once at construction and resolves the tapped row from its
 * layout position at click time.
 */
package ui.adapter;

import app.sdk.AppContext;

import app.editor.Drawables;
import app.editor.Ids;
import app.editor.Layouts;
import app.file.FileInfo;
import app.resources.ResourceIds;

import config.MimeTypes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件列表：
 * 主要是drawable的标题、ICON展示
 * 以及不同类型的文件展示内容
 */

public class FileListAdapter extends RecyclerView.Adapter<FileListAdapter.FileHolder> {

    /**
     * Starts empty, so no rows and no header are shown until setItems supplies a list.
     */
    private List<FileInfo> items;
    /**
     * May stay null; every click path checks it and does nothing without it.
     */
    private ItemActionListener listener;      // 添加监听器

    public FileListAdapter() { items = new ArrayList<>(); }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * 创建item，加载布局
     */
    @NonNull
    @Override
    public FileHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(Layouts.fileItem, parent, false);
        return new FileHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FileHolder holder, int position) {
        // 第0项是标题项
        if (position == 0) {
            Context context = holder.itemView.getContext();
            holder.icon.setBackgroundResource(Drawables.headerBackground);
            // The header title is the app-wide prefix joined directly to the localized header
            // string, with no separator.
            holder.label.setText(AppContext.prefix + context.getString(ResourceIds.headerTitle));
            // Holders are recycled between the header and file rows, so the action area is hidden
            // here and made visible again at the start of the other branch.
            holder.actionArea.setVisibility(View.GONE);

        } else {
            holder.actionArea.setVisibility(View.VISIBLE);

            FileInfo item = items.get(position);

            holder.label.setText(item.getFullName());

            // The icon is set as a background rather than an image source, matching how the
            // header's background is set above.
            if (MimeTypes.isWordExtension(item.fileExt)) {
                holder.icon.setBackgroundResource(Drawables.wordIcon);
            }  else if (MimeTypes.isExcelExtension(item.fileExt)) {
                holder.icon.setBackgroundResource(Drawables.excelIcon);
            }  else if (MimeTypes.isPowerPointExtension(item.fileExt)) {
                holder.icon.setBackgroundResource(Drawables.pptIcon);
            }   else if (MimeTypes.isTextExtension(item.fileExt)) {
                holder.icon.setBackgroundResource(Drawables.textIcon);
            }   else if (MimeTypes.isPdfExtension(item.fileExt)) {
                holder.icon.setBackgroundResource(Drawables.pdfIcon);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The new list is kept by reference rather than copied, and the whole list is redrawn.
     */
    public void setItems(List<FileInfo> newItems) {
        this.items = newItems;
        notifyDataSetChanged();
    }

    class FileHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView label;
        public LinearLayout actionArea;

        public FileHolder(View view) {
            super(view);
            icon = view.findViewById(Ids.fileIcon);
            label = view.findViewById(Ids.fileLabel);
            this.actionArea = view.findViewById(Ids.actionArea);

            // Set once per holder, the handler reads the layout position at tap time. Position 0
            // goes to onHeaderClick, and any other position looks up that file and passes it to
            // onItemClick.
            this.itemView.setOnClickListener((view1) -> {
                    if (FileHolder.this.outer().listener != null) {
                        if (FileHolder.this.getLayoutPosition() == 0) {
                            FileHolder.this.outer().listener.onHeaderClick();
                        } else {
                            FileHolder.this.outer().listener.onItemClick(FileHolder.this.outer().items.get(FileHolder.this.getLayoutPosition()));
                        }
                    }
            });

            this.actionArea.setOnClickListener((view1) -> {
                    // Taps on the action area are ignored on the header row, whose action area is
                    // hidden anyway, and when no listener is set.
                    if (FileHolder.this.getLayoutPosition() != 0 && FileHolder.this.outer().listener != null) {
                        FileHolder.this.outer().listener.onActionClick(FileHolder.this.outer().items.get(FileHolder.this.getLayoutPosition()));
                    }
            });
        }

        /**
         * Lets the lambdas above reach the adapter's current listener and list, so a later
         * setListener or setItems takes effect without rebuilding holders.
         */
        private FileListAdapter outer() { return FileListAdapter.this; }
    }


    // 点击事件的监听器接口
    public interface ItemActionListener {
        void onHeaderClick();
        void onItemClick(FileInfo item);
        void onActionClick(FileInfo item);
    }
}
