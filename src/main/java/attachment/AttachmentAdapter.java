/*
 * Shows the picked picture Uris as 72dp image tiles followed by one "+" tile, so the item count is
 * always one more than the number of Uris. View type 0 marks picture positions and type 1 the last
 * tile. Every tap goes to the listener with the tapped position, and a picture tap first drops
 * that Uri from the list.
 */
package attachment;

import android.content.Context;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures attached to a feedback, followed by an "add" tile. Tapping a picture takes it off;
 * either tap tells the listener, which opens the picker.
 */
public class AttachmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface Listener {
        void onAttachmentRemoved(int position);
    }

    private final Context context;
    private final Listener listener;
    private final List<Uri> uris = new ArrayList<>();

    public AttachmentAdapter(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void add(Uri uri) {
        uris.add(uri);
        // Rebinds every tile, including the "+" tile, whose position moves by one.
        notifyDataSetChanged();
    }

    public Uri[] getUris() {
        // Returns the Uris as a new array, so later changes to the list don't change it.
        return uris.toArray(new Uri[0]);
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with two Uris, positions 0 and 1 are pictures and position 2 is the "+"
        // tile.
        return position < uris.size() ? 0 : 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Converts 72dp to pixels; at density 3.0 that gives a 216 px square.
        int size = (int) (72 * context.getResources().getDisplayMetrics().density);
        View view;
        if (viewType == 0) {
            view = new ImageView(context);
        } else {
            TextView add = new TextView(context);
            add.setText("+");
            add.setGravity(Gravity.CENTER);
            view = add;
        }
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the view with
        // no extra fields.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == 0) {
            Glide.with(context).load(uris.get(position)).into((ImageView) holder.itemView);
        }
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time because removals shift the tiles after binding, and
            // NO_POSITION (-1) during a pending layout is ignored.
            int pos = holder.getBindingAdapterPosition();
            if (pos < 0) return;
            if (pos < uris.size()) {
                uris.remove(pos);
                notifyDataSetChanged();
            }
            // Called for both kinds of tile: for a picture after its Uri is removed, and for the
            // "+" tile with its own position.
            listener.onAttachmentRemoved(pos);
        });
    }

    @Override
    public int getItemCount() {
        return uris.size() + 1;
    }
}
