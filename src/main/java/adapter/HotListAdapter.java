/*
 * Shows the entries of a JSON array as plain text rows in a RecyclerView, one row per entry with
 * the entry's title. Tapping a row passes that entry's title and content to the OnItemClick
 * listener given at construction. setData swaps in a new array and redraws every row.
 */
package adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;

/** The hot questions of the customer-service page, one title a row; a tap hands title and answer on. */
public class HotListAdapter extends RecyclerView.Adapter<HotListAdapter.Holder> {

    public interface OnItemClick {
        void onClick(String title, String content);
    }

    private JSONArray data;
    private final OnItemClick listener;

    public HotListAdapter(JSONArray data, OnItemClick listener) {
        this.data = data;
        this.listener = listener;
    }

    public void setData(JSONArray data) {
        this.data = data;
        // This is a full refresh because the new array is never compared with the old one.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        // The padding is in raw pixels, not dp.
        view.setPadding(32, 24, 32, 24);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // optJSONObject gives null for an entry that is not an object. The row then shows an empty
        // title, and a tap passes two empty strings.
        JSONObject item = data.optJSONObject(position);
        String title = item == null ? "" : item.optString("title");
        String content = item == null ? "" : item.optString("content");
        ((TextView) holder.itemView).setText(title);
        // The listener is set again on each bind, so a recycled row reports the entry it now
        // shows.
        holder.itemView.setOnClickListener(v -> listener.onClick(title, content));
    }

    @Override
    public int getItemCount() {
        // The row count follows the array's length, so the array given to the constructor or to
        // setData must not be null.
        return data.length();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(TextView view) {
            super(view);
        }
    }
}
