/*
 * Inflates the document list layout or takes one already inflated, then finds the refresh layout,
 * the recycler and the empty text by id. If any of them is absent, it throws NullPointerException
 * before a binding is built.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.IdRes;
import app.res.LayoutIds;

/**
 * Binding of the document list page: the pull-to-refresh list and the empty view.
 */
public final class DocumentListBinding implements ViewBinding {
    /**
     * Reached through getRoot; the root must be a FrameLayout, or bind's cast throws
     * ClassCastException.
     */
    private final FrameLayout rootView;
    public final SwipeRefreshLayout refreshLayout;
    public final RecyclerView recyclerView;
    public final TextView emptyView;

    private DocumentListBinding(FrameLayout rootView, SwipeRefreshLayout refreshLayout, RecyclerView recyclerView, TextView emptyView) {
        this.rootView = rootView;
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
        this.emptyView = emptyView;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static DocumentListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params here and is added to by hand below when asked, so a
        // null parent with attachToParent true throws.
        View root = inflater.inflate(LayoutIds.documentList, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DocumentListBinding bind(View rootView) {
        // Each lookup is cast to its field type on assignment, so a view with the right id but
        // another class fails with ClassCastException.
        SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, IdRes.documentRefresh);
        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, IdRes.documentRecycler);
        TextView emptyView = ViewBindings.findChildViewById(rootView, IdRes.documentEmpty);
        if (refreshLayout == null || recyclerView == null || emptyView == null) {
            throw new NullPointerException("Missing required view in " + rootView.getResources().getResourceName(LayoutIds.documentList));
        }
        return new DocumentListBinding((FrameLayout) rootView, refreshLayout, recyclerView, emptyView);
    }
}
