/*
 * Pager snapping that lines the target item's start edge up with the list's start padding, instead
 * of PagerSnapHelper's default centering. calculateDistanceToFinalSnap returns the x and y
 * distances still to scroll, with zero on any axis the layout manager cannot scroll. The
 * orientation helpers are cached and rebuilt whenever a different layout manager is passed in.
 */
package com.priratra.ocr.gallery;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.PagerSnapHelper;

/**
 * 元素滑动处理
 *
 */
public class GalleryPagerSnapHelper extends PagerSnapHelper {
    private OrientationHelper mVerticalHelper;
    private OrientationHelper mHorizontalHelper;

    /**
     * 计算滑动位置
     * 当前view距离start边的偏移量，当前view在列表左边时为负，反之为正
     */
    private int distanceToStart(View view, OrientationHelper layoutManager) {
        // For an item starting at 40 px with a start padding of 16 px, this returns 24, so the
        // list scrolls 24 px forward to align the item.
        return layoutManager.getDecoratedStart(view) - layoutManager.getStartAfterPadding();
    }

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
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

    private OrientationHelper getVerticalHelper(RecyclerView.LayoutManager layoutManager) {
        // A helper tied to an old layout manager would measure the wrong views, so it is recreated
        // when the manager changes.
        if (mVerticalHelper == null || mVerticalHelper.getLayoutManager() != layoutManager) {
            mVerticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return mVerticalHelper;
    }

    private OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        if (mHorizontalHelper == null || mHorizontalHelper.getLayoutManager() != layoutManager)
            mHorizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        return mHorizontalHelper;
    }
}
