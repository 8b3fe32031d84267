// Stand-in for BRV (com.drake.brv, not served): the members this app calls.
package com.drake.brv.layoutmanager;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/** A LinearLayoutManager whose scrolling can be turned off. */
public class HoverLinearLayoutManager extends LinearLayoutManager {
    /**
     * Unlike BRV's own class, this stub keeps no hovering (sticky) rows pinned.
     */
    private boolean scrollEnabled = true;

    public HoverLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return scrollEnabled && super.canScrollHorizontally();
    }
}
