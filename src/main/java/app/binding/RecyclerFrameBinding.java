/*
 * Inflates or binds a LinearLayout-rooted layout that contains a FrameLayout, a RecyclerView, a
 * TextView and a ConstraintLayout, each of them required. bind resolves them by id in a fixed
 * order and throws with the resource name of the first missing id. itemList is a second name for
 * the same RecyclerView as recycler.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.res.IdRes;
import app.res.LayoutIds;

public final class RecyclerFrameBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView textView;

  @NonNull
  public final ConstraintLayout constraint;

  @NonNull
  public final RecyclerView itemList;

  private RecyclerFrameBinding(@NonNull final LinearLayout rootView,
                               @NonNull final FrameLayout frame, @NonNull final RecyclerView recycler,
                               @NonNull final TextView textView, @NonNull final ConstraintLayout constraint) {
    this.rootView = rootView;
    this.frame = frame;
    this.recycler = recycler;
    this.textView = textView;
    this.constraint = constraint;
    // itemList is an alias, not a separate view: adapters or layout managers set through itemList
    // or through recycler act on the same RecyclerView.
    this.itemList = recycler;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerFrameBinding inflate(@NonNull final LayoutInflater inflater,
                                             @Nullable final ViewGroup parent, final boolean attachToParent) {
    // The layout is inflated unattached so that bind receives the layout root, not parent;
    // attaching happens afterwards.
    final View root = inflater.inflate(LayoutIds.recyclerFrame, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerFrameBinding bind(@NonNull final View rootView) {
    int id;
    missingId: {
      id = IdRes.frameView;
      final FrameLayout frame = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = IdRes.listRecycler;
      final RecyclerView recycler = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      // The TextView is found through IdRes.caption; the field name textView does not follow the
      // id name.
      id = IdRes.caption;
      final TextView textView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = IdRes.constraintContainer;
      final ConstraintLayout constraint = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (constraint == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed; the root cast throws ClassCastException if
      // the view is not a LinearLayout.
      return new RecyclerFrameBinding((LinearLayout) rootView, frame, recycler, textView,
          constraint);
    }
    // This is the resource name of the last id tried, for example IdRes.constraintContainer when
    // only that view is absent.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
