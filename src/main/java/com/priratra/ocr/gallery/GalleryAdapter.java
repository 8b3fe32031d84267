/*
 * Binds PicModel items to image views through Glide. It keeps a weak map from adapter position to
 * the holder last bound there, so rotatePic and updatePic can reload a single image without a full
 * rebind. Clicks on an image go to the listener given to setOnItemClickLitener. Removal is
 * delegated to OcrLibs.removePic and then announced, so listdata shows the change only when it is
 * the same list that OcrLibs modifies.
 */
package com.priratra.ocr.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.priratra.ocr.OcrLibs;
import com.priratra.ocr.R;
import com.priratra.ocr.model.PicModel;

import java.util.ArrayList;
import java.util.WeakHashMap;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.MyViewHolder> {
    private OnItemClickLitener mOnItemClickLitener;
    private ArrayList<PicModel> listdata;
    /**
     * Keyed by adapter position. A later bind at the same position replaces the entry with the
     * newer holder.
     */
    private WeakHashMap<Integer, MyViewHolder> holderList;
    private final static float SCALE = 0.98f;
    static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        public MyViewHolder(View itemView){
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imgView);
        }
    }
    private Context context;

    public GalleryAdapter(ArrayList<PicModel> listdata, Context context){
        this.context = context;
        this.listdata = listdata;
        this.holderList = new WeakHashMap<>();
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (context == null) {
            return null;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.recyclerview_picitem, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // With no context or an empty list, the holder is left unbound.
        if (context == null || holder == null || Misc.isEmptyList(listdata)) {
            return;
        }
        PicModel picdata = listdata.get(position);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The PicModel is captured at bind time, so a click reports whichever item was
                // last bound to this holder.
                mOnItemClickLitener.onItemClick(holder.imageView, picdata);
            }
        });

        Glide.with(context)
                .load(picdata.picbmp)
                .into(holder.imageView);
        holderList.put(position,holder);
    }

    public int getItemCount() {
        return listdata == null ? 0 : listdata.size();
    }

    public void removePic(int index) {
        OcrLibs.removePic(index);
        // The full refresh after the removal notice rebinds every position. This refreshes the
        // position-keyed holders and the captured click items after the indices shift.
        notifyItemRemoved(index);
        notifyDataSetChanged();
    }

    public void rotatePic(int angle, int curIndex) {
        // Out-of-range positions, including NO_POSITION (-1), are ignored.
        if(curIndex < 0 || curIndex >= this.listdata.size()) {
            return;
        }
        // The rotated bitmap is shown through the holder cached for this position and then handed
        // to updateBmp, so later binds can load it.
        Bitmap bmp = BitmapUtils.rotate(this.listdata.get(curIndex).picbmp, angle);
        MyViewHolder holder = holderList.get(curIndex);
        Glide.with(context)
                .load(bmp)
                .into(holder.imageView);
        listdata.get(curIndex).updateBmp(bmp);
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener){
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public void updatePic(PicModel picdata) {
        // 更新某个图片
        int index = listdata.indexOf(picdata);
        if(index == -1) {
            return;
        }
        MyViewHolder holder = holderList.get(index);
        Glide.with(context)
                .load(picdata.picbmp)
                .into(holder.imageView);
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, PicModel picdata);
    }
}
