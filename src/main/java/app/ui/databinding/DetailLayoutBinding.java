/*
 * Gives typed access to the views of the detail_layout layout, whose root must be a LinearLayout.
 * inflate creates the layout and hands its root to bind, which looks up thirteen IDs in order and
 * stops at the first missing one with a NullPointerException naming it. The constructor stores
 * those thirteen views and then exposes five of them a second time under other field names, so
 * each such pair refers to one view object.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.R;

public final class DetailLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final LinearLayout sectionOne;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final LinearLayout rowOne;

  @NonNull
  public final TextView labelOne;

  @NonNull
  public final TextView valueOne;

  @NonNull
  public final LinearLayout rowTwo;

  @NonNull
  public final TextView labelTwo;

  @NonNull
  public final LinearLayout rowThree;

  @NonNull
  public final LinearLayout rowFour;

  @NonNull
  public final LinearLayout rowFive;

  @NonNull
  public final TextView valueTwo;

  @NonNull
  public final TextView valueThree;

  /**
   * Has no lookup of its own: it holds the same view as sectionOne, so a listener or visibility
   * change set through either field affects one view.
   */
  @NonNull
  public final LinearLayout shareWx;

  /**
   * Same object as rowTwo.
   */
  @NonNull
  public final LinearLayout shareQQ;

  /**
   * Same object as rowThree.
   */
  @NonNull
  public final LinearLayout download;

  /**
   * Same object as rowFour.
   */
  @NonNull
  public final LinearLayout shareMore;

  /**
   * Same object as rowFive.
   */
  @NonNull
  public final LinearLayout print;

  /**
   * Takes thirteen views plus the root; shareWx, shareQQ, download, shareMore and print are filled
   * from these same arguments rather than from extra lookups.
   */
  private DetailLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout frameContainer, @NonNull LinearLayout sectionOne,
      @NonNull ImageView iconImage, @NonNull LinearLayout rowOne, @NonNull TextView labelOne,
      @NonNull TextView valueOne, @NonNull LinearLayout rowTwo, @NonNull TextView labelTwo,
      @NonNull LinearLayout rowThree, @NonNull LinearLayout rowFour,
      @NonNull LinearLayout rowFive, @NonNull TextView valueTwo, @NonNull TextView valueThree) {
    this.rootView = rootView;
    this.frameContainer = frameContainer;
    this.sectionOne = sectionOne;
    this.iconImage = iconImage;
    this.rowOne = rowOne;
    this.labelOne = labelOne;
    this.valueOne = valueOne;
    this.rowTwo = rowTwo;
    this.labelTwo = labelTwo;
    this.rowThree = rowThree;
    this.rowFour = rowFour;
    this.rowFive = rowFive;
    this.valueTwo = valueTwo;
    this.valueThree = valueThree;
    // These five assignments reuse arguments already stored above, so changing which view is
    // passed as sectionOne, rowTwo, rowThree, rowFour or rowFive also changes its alias.
    this.shareWx = sectionOne;
    this.shareQQ = rowTwo;
    this.download = rowThree;
    this.shareMore = rowFour;
    this.print = rowFive;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the inflater returns the layout root and not parent.
    View root = inflater.inflate(R.layout.detail_layout, parent, false);
    // parent is dereferenced on this path, so it must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailLayoutBinding bind(@NonNull View rootView) {
    // Tracks the ID of the current lookup so the exception below can name the one that failed.
    int id;
    // A null result at any step breaks to the code after this block; only a full pass reaches the
    // return.
    missingId: {
      id = R.id.frame_container;
      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = R.id.section_one;
      LinearLayout sectionOne = ViewBindings.findChildViewById(rootView, id);
      if (sectionOne == null) {
        break missingId;
      }

      id = R.id.icon_image;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.row_one;
      LinearLayout rowOne = ViewBindings.findChildViewById(rootView, id);
      if (rowOne == null) {
        break missingId;
      }

      id = R.id.label_one;
      TextView labelOne = ViewBindings.findChildViewById(rootView, id);
      if (labelOne == null) {
        break missingId;
      }

      id = R.id.value_one;
      TextView valueOne = ViewBindings.findChildViewById(rootView, id);
      if (valueOne == null) {
        break missingId;
      }

      id = R.id.row_two;
      LinearLayout rowTwo = ViewBindings.findChildViewById(rootView, id);
      if (rowTwo == null) {
        break missingId;
      }

      id = R.id.label_two;
      TextView labelTwo = ViewBindings.findChildViewById(rootView, id);
      if (labelTwo == null) {
        break missingId;
      }

      id = R.id.row_three;
      LinearLayout rowThree = ViewBindings.findChildViewById(rootView, id);
      if (rowThree == null) {
        break missingId;
      }

      id = R.id.row_four;
      LinearLayout rowFour = ViewBindings.findChildViewById(rootView, id);
      if (rowFour == null) {
        break missingId;
      }

      id = R.id.row_five;
      LinearLayout rowFive = ViewBindings.findChildViewById(rootView, id);
      if (rowFive == null) {
        break missingId;
      }

      id = R.id.value_two;
      TextView valueTwo = ViewBindings.findChildViewById(rootView, id);
      if (valueTwo == null) {
        break missingId;
      }

      id = R.id.value_three;
      TextView valueThree = ViewBindings.findChildViewById(rootView, id);
      if (valueThree == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new DetailLayoutBinding((LinearLayout) rootView, frameContainer, sectionOne, iconImage,
          rowOne, labelOne, valueOne, rowTwo, labelTwo, rowThree, rowFour, rowFive, valueTwo,
          valueThree);
    }
    // For example, a missing row_four view yields a message ending in id/row_four.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
