/*
 * Gives typed access to the list_layout views under a LinearLayout root. bind looks up eleven IDs
 * in a fixed order and passes the results to the private constructor. The first missing ID stops
 * the lookup and is reported through a NullPointerException carrying its resource name. inflate
 * creates the layout and passes its root to bind.
 */
package app.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.R;

public final class ListLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout headerRow;

  @NonNull
  public final LinearLayout toolbarRow;

  /**
   * Filled from ID frame_container.
   */
  @NonNull
  public final FrameLayout containerFrame;

  @NonNull
  public final RecyclerView recyclerList;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final LinearLayout footerRow;

  /**
   * Filled from the view with ID overlay_layout.
   */
  @NonNull
  public final FrameLayout leftFrame;

  /**
   * Filled from the view with ID list_frame.
   */
  @NonNull
  public final FrameLayout rightFrame;

  @NonNull
  public final ImageView iconView;

  /**
   * Typed as plain View, so the divider ID may name any widget class in the layout.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final TextView emptyText;

  private ListLayoutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout headerRow,
      @NonNull LinearLayout toolbarRow, @NonNull FrameLayout containerFrame,
      @NonNull RecyclerView recyclerList, @NonNull TextView titleText,
      @NonNull LinearLayout footerRow, @NonNull FrameLayout leftFrame,
      @NonNull FrameLayout rightFrame, @NonNull ImageView iconView, @NonNull View dividerView,
      @NonNull TextView emptyText) {
    this.rootView = rootView;
    this.headerRow = headerRow;
    this.toolbarRow = toolbarRow;
    this.containerFrame = containerFrame;
    this.recyclerList = recyclerList;
    this.titleText = titleText;
    this.footerRow = footerRow;
    this.leftFrame = leftFrame;
    this.rightFrame = rightFrame;
    this.iconView = iconView;
    this.dividerView = dividerView;
    this.emptyText = emptyText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the returned view is the layout root and not parent.
    View root = inflater.inflate(R.layout.list_layout, parent, false);
    // parent is dereferenced here, so it must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListLayoutBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress so the exception can name whichever one failed.
    int id;
    // A null result at any step breaks to the throw after this block; only a full pass reaches the
    // return.
    missingId: {
      id = R.id.header_row;
      LinearLayout headerRow = ViewBindings.findChildViewById(rootView, id);
      if (headerRow == null) {
        break missingId;
      }

      id = R.id.toolbar_row;
      LinearLayout toolbarRow = ViewBindings.findChildViewById(rootView, id);
      if (toolbarRow == null) {
        break missingId;
      }

      id = R.id.frame_container;
      FrameLayout containerFrame = ViewBindings.findChildViewById(rootView, id);
      if (containerFrame == null) {
        break missingId;
      }

      id = R.id.recycler_list;
      RecyclerView recyclerList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerList == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.footer_row;
      LinearLayout footerRow = ViewBindings.findChildViewById(rootView, id);
      if (footerRow == null) {
        break missingId;
      }

      // The same ID names a ConstraintLayout in CameraScanBinding; R.id values are shared across
      // layouts, and the assignment casts, so it works here only when list_layout declares a
      // FrameLayout under overlay_layout.
      id = R.id.overlay_layout;
      FrameLayout leftFrame = ViewBindings.findChildViewById(rootView, id);
      if (leftFrame == null) {
        break missingId;
      }

      id = R.id.list_frame;
      FrameLayout rightFrame = ViewBindings.findChildViewById(rootView, id);
      if (rightFrame == null) {
        break missingId;
      }

      id = R.id.icon_view;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.divider;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.empty_text;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new ListLayoutBinding((LinearLayout) rootView, headerRow, toolbarRow, containerFrame,
          recyclerList, titleText, footerRow, leftFrame, rightFrame, iconView, dividerView,
          emptyText);
    }
    // For example, a missing empty_text view yields a message ending in id/empty_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
