/*
 * Shows template cards with a title and a cover image loaded by Glide, and opens the template when
 * its cover is tapped. The list starts empty and is replaced by setItems, or by setData, which
 * also reports the new item count to an optional IntConsumer. Each bind looks up the card's views,
 * converts the cover through UiUtils into an image URL for Glide, and attaches a click handler.
 * That handler logs an analytics event and passes the template's path and title to TemplateOpener
 * with the stored activity.
 */
package ui.adapter;

import app.editor.Ids;
import app.editor.Layouts;
import app.promo.UiUtils;

import model.TemplateItem;

import app.analytics.ErrorReporter;

import template.TemplateOpener;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntConsumer;

/**
 *
 * 使用Glide框架进行图标设置
 * 点击图标打开模板
 */

public class TemplateAdapter extends RecyclerView.Adapter<TemplateAdapter.TemplateHolder> {

    private List<TemplateItem> items = new ArrayList<>();
    /**
     * The activity passed to TemplateOpener when a cover is tapped.
     */
    private Activity activity;

    public TemplateAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * The holder keeps no view references, so onBindViewHolder looks up the thumbnail and title on
     * each bind.
     */
    class TemplateHolder extends RecyclerView.ViewHolder {
        public TemplateHolder(View view) {
            super(view);
        }
    }

    @Override
    public TemplateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(Layouts.templateItem, parent, false);
        return new TemplateHolder(view);
    }

    @Override
    public void onBindViewHolder(TemplateHolder holder, int position) {
        TemplateItem item = items.get(position);

        ImageView thumbnail = holder.itemView.findViewById(Ids.thumbnail);
        TextView title = holder.itemView.findViewById(Ids.templateTitle);

        title.setText(item.title);
        // Glide is bound to the thumbnail view, and the cover value is turned into an image URL by
        // UiUtils before loading.
        Glide.with(thumbnail)
                .load(UiUtils.toOssImageUrl(item.cover))
                .into(thumbnail);
        thumbnail.setVisibility(View.VISIBLE);

        // The handler captures this bind's item, and each tap first logs an analytics event, then
        // opens the template.
        thumbnail.setOnClickListener((view) -> {
                ErrorReporter.logEvent("打开-模板");
                String filePath = item.filePath;
                String fileTitle = item.title;
                TemplateOpener.open(this.activity, filePath, fileTitle);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Replaces the list by reference and redraws every card, without telling the count listener.
     */
    public void setItems(List<TemplateItem> newItems) {
        this.items = newItems;
        notifyDataSetChanged();
    }

    private IntConsumer countListener;

    /** Told the number of items each time setData shows a list. */
    public void setCountListener(IntConsumer countListener) {
        this.countListener = countListener;
    }

    /**
     * Same as setItems, but also reports the count to the listener if one is set. For example,
     * passing three templates calls countListener.accept(3).
     */
    public void setData(List<TemplateItem> newItems) {
        setItems(newItems);
        if (countListener != null) {
            countListener.accept(newItems.size());
        }
    }
}
