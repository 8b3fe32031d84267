package com.priratra.ocr.gallery;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.r_2;
import androidx.recyclerview.widget.s_2;

/**
 * 元素滑动处理
 *
 */
public class GalleryPagerSnapHelper extends s_2 {
    private r_2 mVerticalHelper;
    private r_2 mHorizontalHelper;

    /**
     * 计算滑动位置
     * 当前view距离start边的偏移量，当前view在列表左边时为负，反之为正
     */
    private int distanceToStart(View view, r_2 layoutManager) {
        return layoutManager.g(view) - layoutManager.n();
    }

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.p_2 layoutManager, View targetView) {
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            out[0] = distanceToStart(targetView, getHorizontalHelper(layoutManager));
        } else {
            out[0] = 0;
        }

        if (layoutManager.canScrollVertically()) {
            out[1] = distanceToStart(targetView, getVerticalHelper(layoutManager));
        } else {
            out[1] = 0;
        }
        return out;
    }

    private r_2 getVerticalHelper(RecyclerView.p_2 layoutManager) {
        if (mVerticalHelper == null || mVerticalHelper.k() != layoutManager) {
            mVerticalHelper = r_2.c(layoutManager);
        }
        return mVerticalHelper;
    }

    private r_2 getHorizontalHelper(RecyclerView.p_2 layoutManager) {
        if (mHorizontalHelper == null || mHorizontalHelper.k() != layoutManager)
            mHorizontalHelper = r_2.a(layoutManager);
        return mHorizontalHelper;
    }
}
