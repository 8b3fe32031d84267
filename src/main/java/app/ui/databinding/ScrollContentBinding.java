/*
 * Gives typed access to the scroll_content views under a LinearLayout root. bind looks up fourteen
 * IDs in order and wraps the included sub_layout view with SubLayoutBinding.bind. It throws a
 * NullPointerException naming the first missing ID. The constructor stores its fifteen arguments
 * and sets pictureList to the same RecyclerView as recyclerList, so those two fields cannot
 * diverge.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.R;

public final class ScrollContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final LinearLayout leftColumn;

  @NonNull
  public final LinearLayout rightColumn;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final LinearLayout middleRow;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final FrameLayout listFrame;

  /**
   * Filled from ID content_list.
   */
  @NonNull
  public final RecyclerView recyclerList;

  /**
   * A nested binding built from the view found under sub_layout.
   */
  @NonNull
  public final SubLayoutBinding subLayout;

  /**
   * Filled from ID icon_view.
   */
  @NonNull
  public final ImageView iconImage;

  /**
   * Filled from ID bottom_row.
   */
  @NonNull
  public final LinearLayout footerRow;

  /**
   * Filled from ID control_layout.
   */
  @NonNull
  public final ConstraintLayout footerLayout;

  /**
   * Filled from ID empty_text.
   */
  @NonNull
  public final TextView footerText;

  /**
   * Has no lookup or constructor argument of its own; the constructor assigns it recyclerList.
   */
  @NonNull
  public final RecyclerView pictureList;

  /**
   * Only bind calls this, after every lookup has returned a non-null view.
   */
  private ScrollContentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout headerLayout, @NonNull FrameLayout contentFrame,
      @NonNull LinearLayout leftColumn, @NonNull LinearLayout rightColumn,
      @NonNull TextView titleText, @NonNull LinearLayout middleRow,
      @NonNull TextView subtitleText, @NonNull FrameLayout listFrame,
      @NonNull RecyclerView recyclerList, @NonNull SubLayoutBinding subLayout,
      @NonNull ImageView iconImage, @NonNull LinearLayout footerRow,
      @NonNull ConstraintLayout footerLayout, @NonNull TextView footerText) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.contentFrame = contentFrame;
    this.leftColumn = leftColumn;
    this.rightColumn = rightColumn;
    this.titleText = titleText;
    this.middleRow = middleRow;
    this.subtitleText = subtitleText;
    this.listFrame = listFrame;
    this.recyclerList = recyclerList;
    this.subLayout = subLayout;
    this.iconImage = iconImage;
    this.footerRow = footerRow;
    this.footerLayout = footerLayout;
    this.footerText = footerText;
    // Changing which view is passed as recyclerList changes pictureList as well.
    this.pictureList = recyclerList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScrollContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the returned view is the layout root and not parent.
    View root = inflater.inflate(R.layout.scroll_content, parent, false);
    // parent is dereferenced here, so it must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScrollContentBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it names the missing view.
    int id;
    // Any null result breaks out of this block to the throw; the return is reached only when all
    // fourteen lookups succeed.
    missingId: {
      id = R.id.header_layout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.content_frame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.left_column;
      LinearLayout leftColumn = ViewBindings.findChildViewById(rootView, id);
      if (leftColumn == null) {
        break missingId;
      }

      id = R.id.right_column;
      LinearLayout rightColumn = ViewBindings.findChildViewById(rootView, id);
      if (rightColumn == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.middle_row;
      LinearLayout middleRow = ViewBindings.findChildViewById(rootView, id);
      if (middleRow == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.list_frame;
      FrameLayout listFrame = ViewBindings.findChildViewById(rootView, id);
      if (listFrame == null) {
        break missingId;
      }

      id = R.id.content_list;
      RecyclerView recyclerList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerList == null) {
        break missingId;
      }

      id = R.id.sub_layout;
      View subLayout = ViewBindings.findChildViewById(rootView, id);
      if (subLayout == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so anything SubLayoutBinding.bind throws is raised
      // before icon_view is checked.
      SubLayoutBinding binding_subLayout = SubLayoutBinding.bind(subLayout);

      id = R.id.icon_view;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.bottom_row;
      LinearLayout footerRow = ViewBindings.findChildViewById(rootView, id);
      if (footerRow == null) {
        break missingId;
      }

      id = R.id.control_layout;
      ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.empty_text;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new ScrollContentBinding((LinearLayout) rootView, headerLayout, contentFrame,
          leftColumn, rightColumn, titleText, middleRow, subtitleText, listFrame, recyclerList,
          binding_subLayout, iconImage, footerRow, footerLayout, footerText);
    }
    // For example, a missing bottom_row view yields a message ending in id/bottom_row.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
