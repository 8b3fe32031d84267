/*
 * Gives Kotlin-style extension helpers for RecyclerView built on BRV's BindingAdapter. setup
 * creates the adapter, lets the block configure it, and only then attaches it. models and
 * setModels reach the adapter through bindingAdapter, so they need setup to have run first.
 * setGrid and setLinear install hover layout managers, and their $default twins fill in the
 * arguments a mask marks as omitted.
 */
package app.binding3;

import com.drake.brv.BindingAdapter;

import androidx.recyclerview.widget.RecyclerView;

import com.drake.brv.layoutmanager.HoverGridLayoutManager;
import com.drake.brv.layoutmanager.HoverLinearLayoutManager;

import kotlin.Unit;

import java.util.List;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

public final class RecyclerUtils {
    public static final BindingAdapter bindingAdapter(RecyclerView bindingAdapter) {
        Intrinsics.checkNotNullParameter(bindingAdapter, "<this>");
        RecyclerView.Adapter adapter = bindingAdapter.getAdapter();
        // Any other adapter type, or no adapter at all, ends up as null here and is turned into
        // the exception below.
        BindingAdapter adapterOrNull = adapter instanceof BindingAdapter ? (BindingAdapter) adapter : null;
        if (adapterOrNull == null) {
            throw new NullPointerException("RecyclerView without BindingAdapter");
        }
        return adapterOrNull;
    }

    public static final List<Object> models(RecyclerView models) {
        Intrinsics.checkNotNullParameter(models, "<this>");
        return bindingAdapter(models).getModels();
    }

    public static RecyclerView setGrid$default(RecyclerView recyclerView, int i, int i2, boolean z, boolean z2, int i3, Object obj) {
        // Each mask bit means "use the default": 1 sets spanCount 1, 2 sets orientation 1
        // (RecyclerView.VERTICAL), 4 sets reverseLayout false, and 8 sets the last flag true. For
        // example, mask 5 defaults spanCount and reverseLayout and keeps the caller's orientation
        // and flag.
        if ((i3 & 1) != 0) {
            i = 1;
        }
        if ((i3 & 2) != 0) {
            i2 = 1;
        }
        if ((i3 & 4) != 0) {
            z = false;
        }
        if ((i3 & 8) != 0) {
            z2 = true;
        }
        return setGrid(recyclerView, i, i2, z, z2);
    }

    public static final RecyclerView setGrid(RecyclerView setGrid, int spanCount, int orientation, boolean reverseLayout, boolean hover) {
        Intrinsics.checkNotNullParameter(setGrid, "<this>");
        HoverGridLayoutManager hoverGrid = new HoverGridLayoutManager(setGrid.getContext(), spanCount, orientation, reverseLayout);
        // The flag named hover is what reaches setScrollEnabled.
        hoverGrid.setScrollEnabled(hover);
        setGrid.setLayoutManager(hoverGrid);
        return setGrid;
    }

    public static RecyclerView setLinear$default(RecyclerView recyclerView, int i, boolean z, boolean z2, boolean z3, int i2, Object obj) {
        // The mask bits default, in order, orientation to 1, reverseLayout to false, the scroll
        // flag to true and stackFromEnd to false. Mask 15 therefore gives a vertical, scrollable,
        // top-down list.
        if ((i2 & 1) != 0) {
            i = 1;
        }
        if ((i2 & 2) != 0) {
            z = false;
        }
        if ((i2 & 4) != 0) {
            z2 = true;
        }
        if ((i2 & 8) != 0) {
            z3 = false;
        }
        return setLinear(recyclerView, i, z, z2, z3);
    }

    public static final RecyclerView setLinear(RecyclerView setLinear, int orientation, boolean reverseLayout, boolean hover, boolean stackFromEnd) {
        Intrinsics.checkNotNullParameter(setLinear, "<this>");
        HoverLinearLayoutManager hoverLinear = new HoverLinearLayoutManager(setLinear.getContext(), orientation, reverseLayout);
        hoverLinear.setScrollEnabled(hover);
        hoverLinear.setStackFromEnd(stackFromEnd);
        setLinear.setLayoutManager(hoverLinear);
        return setLinear;
    }

    public static final void setModels(RecyclerView $this$setModels, List<? extends Object> list) {
        Intrinsics.checkNotNullParameter($this$setModels, "<this>");
        bindingAdapter($this$setModels).setModels(list);
    }

    public static final BindingAdapter setup(RecyclerView setup, Function2<? super BindingAdapter, ? super RecyclerView, Unit> block) {
        Intrinsics.checkNotNullParameter(setup, "<this>");
        Intrinsics.checkNotNullParameter(block, "block");
        BindingAdapter bindingAdapter = new BindingAdapter();
        // The block runs before setAdapter, so item types and listeners are in place by the time
        // the RecyclerView first binds.
        block.invoke(bindingAdapter, setup);
        setup.setAdapter(bindingAdapter);
        return bindingAdapter;
    }
}
