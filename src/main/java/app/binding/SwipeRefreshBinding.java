/*
 * Inflates or binds a FrameLayout-rooted layout that combines a SwipeRefreshLayout, a RecyclerView
 * and two included sub-layouts. For the header and the footer it finds the root view of the
 * include by id. It then hands that view to ImageOverlayBinding.bind or TextImageBinding.bind, so
 * their required children are checked as part of this bind. fileList is a second name for the same
 * RecyclerView as recycler.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.res.IdRes;
import app.res.LayoutIds;

public final class SwipeRefreshBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageOverlayBinding headerBinding;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextImageBinding footerBinding;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView fileList;

  private SwipeRefreshBinding(@NonNull final FrameLayout rootView,
                              @NonNull final ImageOverlayBinding headerBinding,
                              @NonNull final RecyclerView recycler,
                              @NonNull final TextImageBinding footerBinding,
                              @NonNull final SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.headerBinding = headerBinding;
    this.recycler = recycler;
    this.footerBinding = footerBinding;
    this.refreshLayout = refreshLayout;
    // fileList is an alias of recycler; both names reach one RecyclerView.
    this.fileList = recycler;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SwipeRefreshBinding inflate(@NonNull final LayoutInflater inflater,
                                            @Nullable final ViewGroup parent, final boolean attachToParent) {
    // The layout is inflated unattached so that bind receives the layout root; parent must be
    // non-null when attachToParent is true.
    final View root = inflater.inflate(LayoutIds.swipeRefresh, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SwipeRefreshBinding bind(@NonNull final View rootView) {
    int id;
    missingId: {
      id = IdRes.header;
      // Looked up as a plain View because the nested bind decides the type;
      // ImageOverlayBinding.bind then casts it to ConstraintLayout.
      final View headerBinding = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (headerBinding == null) {
        break missingId;
      }
      // The nested bind throws by itself if overlayImage is missing inside the header, so the
      // reported id can belong to the header instead of this layout.
      final ImageOverlayBinding binding_headerBinding = ImageOverlayBinding.bind(headerBinding);

      id = IdRes.refreshRecycler;
      final RecyclerView recycler = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = IdRes.footer;
      final View footerBinding = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (footerBinding == null) {
        break missingId;
      }
      // The footer follows the same pattern: TextImageBinding.bind requires six more views under
      // it and throws with its own first missing id.
      final TextImageBinding binding_footerBinding = TextImageBinding.bind(footerBinding);

      id = IdRes.refreshLayout;
      final SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      return new SwipeRefreshBinding((FrameLayout) rootView, binding_headerBinding, recycler,
          binding_footerBinding, refreshLayout);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
