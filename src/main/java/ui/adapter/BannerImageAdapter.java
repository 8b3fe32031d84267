/*
 * Shows a list of drawable resource ids as banner pages, each page a full-size ImageView, and
 * reports which page was tapped. onCreateHolder builds the padded, stretched image view, and the
 * banner library then calls onBindView, which unboxes the id and hands it to bindImage. bindImage
 * sets the picture and a click handler that goes through dispatchClick. That method reads the
 * listener at click time, so a listener set with setListener after binding still receives clicks,
 * and a null listener silently drops them.
 */
package ui.adapter;

import app.listener.ValueReceiver;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public final class BannerImageAdapter extends BannerAdapter {
    /**
     * The same list is handed to the banner base class, which drives the page data.
     */
    private final List<Integer> images;

    /**
     * Applied as equal left and right padding to every page, with none on the top or bottom.
     */
    private final int padding;

   /**
    * 监听器
    */
    private ValueReceiver<Integer> listener;

    public static final class BannerHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;

        public BannerHolder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }

        public final ImageView getImageView() {
            return imageView;
        }
    }


    public BannerImageAdapter(List<Integer> images, int padding) {
        super(images);
        this.images = images;
        this.padding = padding;
    }

    public void bindImage(BannerHolder holder, int resId, int position, int size) {
        holder.getImageView().setImageResource(resId);
        // The handler is replaced on every bind, so a reused holder never keeps the click
        // behaviour of the page it showed before.
        holder.getImageView().setOnClickListener((view) -> dispatchClick(BannerImageAdapter.this, holder, view));
    }

    private static final void dispatchClick(BannerImageAdapter adapter, BannerHolder holder, View it) {
        ValueReceiver<Integer> receiver = adapter.listener;
        if (receiver != null) {
            // The reported value is the holder's layout position at the moment of the tap, not the
            // resource id.
            receiver.receive(holder.getLayoutPosition());
        }
    }

    @Override
    public BannerHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView v = new ImageView(parent.getContext());
        // The image fills the page both ways.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        v.setPadding(padding, 0, padding, 0);      // 设置左右的内容间隔
        v.setLayoutParams(params);
        v.setAdjustViewBounds(true);
        // FIT_XY stretches the image to the padded bounds on both axes, so its aspect ratio is not
        // kept.
        v.setScaleType(ImageView.ScaleType.FIT_XY);
        return new BannerHolder(v);
    }

    public final void setListener(ValueReceiver<Integer> listener) {
        this.listener = listener;
    }

    /**
     * 当onCreateHolder创建后，此方法将会收到回调，使用该方法将数据展示到holder中。
     * @param holder holder
     * @param data   当前的数据
     * @param position 当前界面的position，从0开始
     * @param size 总共多少条数据
     */
    @Override
    public void onBindView(Object holder, Object data, int position, int size) {
        // The banner data must be Number values holding resource ids, or this cast throws
        // ClassCastException.
        bindImage((BannerHolder) holder, ((Number) data).intValue(), position, size);
    }
}
