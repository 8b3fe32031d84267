/*
 * Shows a list of strings as single-text rows and reports the tapped string to an optional
 * listener. The list is fixed at construction. Each bind sets a row's text and a click handler,
 * which looks up the string by the holder's layout position at tap time. If no listener is set
 * when the row is tapped, the tap is ignored.
 */
package ui.adapter;

import app.editor.Ids;
import app.editor.Layouts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class StringAdapter extends RecyclerView.Adapter {

    public interface StringSelectListener {
        void onStringSelected(String s);
    }

    private StringSelectListener listener;     // 添加监听器

    private final List<String> items;

    public StringAdapter(List<String> items) {
        this.items = items;
    }

    public void setListener(StringSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The text view is found on every bind, because the plain holder caches no views.
        TextView tv = holder.itemView.findViewById(Ids.stringText);
        tv.setText(items.get(position));

        // 设置监听器
        tv.setOnClickListener((v) -> {
            if (listener != null) {
                // The string is looked up again by the current layout position instead of reusing
                // position, so the lookup follows the row's position at tap time rather than at
                // bind time.
                StringAdapter.this.listener.onStringSelected(StringAdapter.this.items.get(holder.getLayoutPosition()));
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(Layouts.stringItem, parent, false);
        // RecyclerView.ViewHolder is abstract, so an anonymous subclass is needed; its toString
        // only delegates to the base class.
        return new RecyclerView.ViewHolder(view) {
            @Override
            public String toString() {
                return super.toString();
            }
        };
    }
}
