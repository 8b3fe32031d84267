/*
 * Shows the image of each ResultModel in a RecyclerView list and edits each model's text by index.
 * onCreateViewHolder inflates an item layout, and onBindViewHolder loads the picture path with
 * Glide and wires a click that hands the bound model to the registered listener. switchIndent and
 * updateResultData change the shared ResultModel objects in place and do not notify the
 * RecyclerView.
 */
package com.priratra.ocr.result;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.priratra.ocr.R;
import com.priratra.ocr.gallery.Misc;
import com.priratra.ocr.model.ResultModel;

import java.util.ArrayList;
import java.util.WeakHashMap;

public class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.MyViewHolder> {
    /**
     * Indent unit of two full-width spaces, added before the text and after each newline.
     */
    static final String BLANK   = "　　";
    private static final float  SCALE   = 0.9f;
    private Context                               context;
    private ArrayList<ResultModel>              listdata;
    /**
     * Last holder bound at each position, written in onBindViewHolder.
     */
    private WeakHashMap<Integer, MyViewHolder> holderList;
    private OnItemClickLitener                    mOnItemClickLitener;

    /**
     * RecyclerView 的点击事件监听.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, ResultModel mdl);
    }

    public ResultAdapter(ArrayList<ResultModel> hlist, Context ctx) {
        this.context        = ctx;
        this.listdata       = hlist;
        this.holderList = new WeakHashMap<>();
    }

    @Override
    public int getItemCount() {
        // A null list reports zero items instead of throwing.
        if (this.listdata == null) return 0;
        return this.listdata.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public MyViewHolder(View view) {
            super(view);
            this.imageView = (ImageView) view.findViewById(R.id.headView);
        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        if (context == null || holder == null) {
            return;
        }
        if (Misc.isEmptyList(this.listdata)) {
            return;
        }
        final ResultModel mdl = this.listdata.get(position);
        Glide.with(this.context).load(mdl.picpath).into(holder.imageView);
        // The listener field is read at click time, so a listener set after binding still receives
        // clicks, along with the model captured here.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.onItemClick(v, mdl);
                }
            }
        });
        this.holderList.put(position, holder);

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Without a context no view can be inflated, so null is returned.
        if (context == null)
            return null;
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.recyclerview_resultitem, parent, false));
    }

    public ResultModel getResultData(int index) {
        return this.listdata.get(index);
    }

    public ArrayList<ResultModel> getResultList() {
        return this.listdata;
    }

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        this.mOnItemClickLitener = onItemClickLitener;
    }

    public void switchIndent(int index) {
        ResultModel mdl = listdata.get(index);
        mdl.indent      = !mdl.indent;
        // Example: "ab\ncd" with indent now true becomes BLANK+"ab\n"+BLANK+"cd". The trim below
        // keeps the leading BLANK because trim only strips characters up to U+0020.
        String ret = setIndent(mdl.result, mdl.indent);
        updateResultData(index, ret);
    }

    public void updateResultData(int index, String res) {
        // Negative indexes are ignored, and indexes past the end throw from ArrayList.get.
        if (index < 0) return;
        ResultModel mdl = this.listdata.get(index);
        res = res.trim();
        mdl.updateResult(res);
    }

    private String setIndent(final String res, boolean indent) {
        //去掉原有缩进
        String tmpstr = res.replace(BLANK, "");
        if (indent) {
            //添加缩进
            tmpstr = BLANK + tmpstr;
            tmpstr = tmpstr.replace("\n", "\n" + BLANK);
        }
        return tmpstr;
    }
}
