/*
 * Resolves the adapter position of the view a SnapHelper would snap to, returning -1 whenever the
 * list, its layout manager, the helper or the snap view is missing.
 */
package app.crop;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * 获取 RecyclerView 当前吸附的位置
 */
public final class SnapPositionFinder {

    /**
     * Stateless singleton; the private constructor keeps this the only instance.
     */
    public static final SnapPositionFinder instance = new SnapPositionFinder();

    private SnapPositionFinder() {
        super();
    }

    /**
     * 查找 RecyclerView 当前吸附的位置
     *
     * @param rv 列表
     * @param lsh 吸附管理器
     * @return 当前吸附的项位置索引，如果无法确定则返回 -1
     */
    public final int findSnapPosition(RecyclerView rv, SnapHelper lsh) {
        if (rv == null)
            return -1;

        RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();

        if (layoutManager == null || lsh == null)
            return -1;

        View snapView = lsh.findSnapView(layoutManager);

        if (snapView == null)
            return -1;

        return layoutManager.getPosition(snapView);
    }
}
