/*
 * Binds the scroll_form layout, rooted at a LinearLayout, to typed references for its frames,
 * constraint panels, images, text views, edit fields, rows and a NestedScrollView. inflate creates
 * the tree and calls bind, which resolves forty ids one after another and calls the private
 * constructor only once every lookup has succeeded. The constructor stores each view in a final
 * field and also exposes two of them under a second name: topBar and topLayout point to the same
 * view, as do startBar and frameBottom.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import app.R;

public final class ScrollFormBinding implements androidx.viewbinding.ViewBinding {
  /**
   * Returned by getRoot; it is the same view bind received, cast to LinearLayout.
   */
  private final LinearLayout rootView;

  public final FrameLayout frame;

  /**
   * constraint, panel and panel2 are all ConstraintLayout fields but come from three different
   * ids, so their positions in the constructor call must be kept.
   */
  public final ConstraintLayout constraint;

  /**
   * topImage and image2 are ImageView lookups alongside icon. All three are required, so a layout
   * file lacking any of them makes bind throw.
   */
  public final ImageView topImage;

  public final LinearLayout topLayout;

  public final TextView titleText;

  public final TextView subtitleText;

  /**
   * hintText, like titleText and subtitleText, is bound as a TextView. An EditText under hint_text
   * would also pass the cast, since EditText extends TextView.
   */
  public final TextView hintText;

  public final ImageView icon;

  public final LinearLayout row1;

  public final TextView label1;

  public final LinearLayout row2;

  public final TextView label2;

  public final LinearLayout row3;

  public final TextView label3;

  public final LinearLayout row4;

  public final ImageView image2;

  public final LinearLayout row5;

  public final EditText input1;

  public final TextView label4;

  public final LinearLayout row6;

  public final TextView label5;

  public final LinearLayout row7;

  public final TextView label6;

  public final LinearLayout row8;

  public final EditText input2;

  public final LinearLayout row9;

  public final LinearLayout row10;

  /**
   * Held as the androidx NestedScrollView type. bind casts the lookup result to it, so a framework
   * ScrollView under this id would fail the cast.
   */
  public final NestedScrollView scrollView;

  public final TextView label7;

  public final ConstraintLayout panel;

  public final LinearLayout row11;

  public final TextView label8;

  public final TextView label9;

  public final FrameLayout frameBottom;

  public final TextView label10;

  public final ConstraintLayout panel2;

  public final LinearLayout row12;

  public final EditText input3;

  public final LinearLayout row13;

  public final TextView label11;

  /**
   * Has no constructor parameter of its own: it is set to the same view as topLayout, so changes
   * made through either field affect one view.
   */
  public final LinearLayout topBar;

  /**
   * Likewise set to the frameBottom view rather than to a view with an id of its own.
   */
  public final FrameLayout startBar;

  /**
   * Takes the root plus forty views in the exact order bind passes them. Many parameters share a
   * type, so swapping two arguments of the same type would compile and bind the wrong view.
   */
  private ScrollFormBinding(LinearLayout rootView, FrameLayout frame, ConstraintLayout constraint,
      ImageView topImage, LinearLayout topLayout, TextView titleText, TextView subtitleText,
      TextView hintText, ImageView icon, LinearLayout row1, TextView label1, LinearLayout row2,
      TextView label2, LinearLayout row3, TextView label3, LinearLayout row4, ImageView image2,
      LinearLayout row5, EditText input1, TextView label4, LinearLayout row6, TextView label5,
      LinearLayout row7, TextView label6, LinearLayout row8, EditText input2, LinearLayout row9,
      LinearLayout row10, NestedScrollView scrollView, TextView label7, ConstraintLayout panel,
      LinearLayout row11, TextView label8, TextView label9, FrameLayout frameBottom,
      TextView label10, ConstraintLayout panel2, LinearLayout row12, EditText input3,
      LinearLayout row13, TextView label11) {
    this.rootView = rootView;
    this.frame = frame;
    this.constraint = constraint;
    this.topImage = topImage;
    this.topLayout = topLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.hintText = hintText;
    this.icon = icon;
    this.row1 = row1;
    this.label1 = label1;
    this.row2 = row2;
    this.label2 = label2;
    this.row3 = row3;
    this.label3 = label3;
    this.row4 = row4;
    this.image2 = image2;
    this.row5 = row5;
    this.input1 = input1;
    this.label4 = label4;
    this.row6 = row6;
    this.label5 = label5;
    this.row7 = row7;
    this.label6 = label6;
    this.row8 = row8;
    this.input2 = input2;
    this.row9 = row9;
    this.row10 = row10;
    this.scrollView = scrollView;
    this.label7 = label7;
    this.panel = panel;
    this.row11 = row11;
    this.label8 = label8;
    this.label9 = label9;
    this.frameBottom = frameBottom;
    this.label10 = label10;
    this.panel2 = panel2;
    this.row12 = row12;
    this.input3 = input3;
    this.row13 = row13;
    this.label11 = label11;
    // topBar and startBar reuse arguments already passed in, so bind needs no extra lookup for
    // them and its list stays at forty ids.
    this.topBar = topLayout;
    this.startBar = frameBottom;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * parent must be non-null when attachToParent is true, because addView is called on it. When
   * attachToParent is false, the root is returned unattached and the caller must add it.
   */
  public static ScrollFormBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.scroll_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves every required id and fails fast on the first absent one. For example, if frame,
   * constraint and top_image exist but top_layout does not, the three earlier lookups succeed and
   * the break leaves the block with id still set to top_layout, so the exception message names it.
   */
  public static ScrollFormBinding bind(View rootView) {
    int id;
    missingId: {
      // RadioFormBinding also looks up the frame id, so the two layouts share this id name.
      id = R.id.frame;
      FrameLayout frame = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.constraint;
      // Each lookup result is cast to the field type. A view present under the right id but of
      // another class throws ClassCastException rather than the NullPointerException below.
      ConstraintLayout constraint = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (constraint == null) {
        break missingId;
      }

      id = R.id.top_image;
      ImageView topImage = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (topImage == null) {
        break missingId;
      }

      // This view becomes both topLayout and topBar in the constructor.
      id = R.id.top_layout;
      LinearLayout topLayout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.hint_text;
      TextView hintText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.row1;
      LinearLayout row1 = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (row1 == null) {
        break missingId;
      }

      id = R.id.label1;
      TextView label1 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (label1 == null) {
        break missingId;
      }

      id = R.id.row2;
      LinearLayout row2 = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (row2 == null) {
        break missingId;
      }

      id = R.id.label2;
      TextView label2 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (label2 == null) {
        break missingId;
      }

      id = R.id.row3;
      LinearLayout row3 = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (row3 == null) {
        break missingId;
      }

      id = R.id.label3;
      TextView label3 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (label3 == null) {
        break missingId;
      }

      // row1 through row13 each come from the id of the same name. Their lookups are interleaved
      // with the labels, images and inputs, and that order decides which id is reported when
      // several are missing.
      id = R.id.row4;
      LinearLayout row4 = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (row4 == null) {
        break missingId;
      }

      id = R.id.image2;
      ImageView image2 = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (image2 == null) {
        break missingId;
      }

      id = R.id.row5;
      LinearLayout row5 = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (row5 == null) {
        break missingId;
      }

      id = R.id.input1;
      EditText input1 = (EditText) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (input1 == null) {
        break missingId;
      }

      id = R.id.label4;
      TextView label4 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (label4 == null) {
        break missingId;
      }

      id = R.id.row6;
      LinearLayout row6 = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (row6 == null) {
        break missingId;
      }

      id = R.id.label5;
      TextView label5 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (label5 == null) {
        break missingId;
      }

      id = R.id.row7;
      LinearLayout row7 = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (row7 == null) {
        break missingId;
      }

      id = R.id.label6;
      TextView label6 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (label6 == null) {
        break missingId;
      }

      id = R.id.row8;
      LinearLayout row8 = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (row8 == null) {
        break missingId;
      }

      id = R.id.input2;
      EditText input2 = (EditText) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (input2 == null) {
        break missingId;
      }

      id = R.id.row9;
      LinearLayout row9 = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (row9 == null) {
        break missingId;
      }

      id = R.id.row10;
      LinearLayout row10 = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (row10 == null) {
        break missingId;
      }

      // The scroll view is just one more required child; if it is missing, the lookups after it
      // never run.
      id = R.id.scroll_view;
      NestedScrollView scrollView = (NestedScrollView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.label7;
      TextView label7 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (label7 == null) {
        break missingId;
      }

      id = R.id.panel;
      ConstraintLayout panel = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (panel == null) {
        break missingId;
      }

      id = R.id.row11;
      LinearLayout row11 = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (row11 == null) {
        break missingId;
      }

      id = R.id.label8;
      TextView label8 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (label8 == null) {
        break missingId;
      }

      id = R.id.label9;
      TextView label9 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (label9 == null) {
        break missingId;
      }

      // This view becomes both frameBottom and startBar in the constructor.
      id = R.id.frame_bottom;
      FrameLayout frameBottom = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (frameBottom == null) {
        break missingId;
      }

      id = R.id.label10;
      TextView label10 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (label10 == null) {
        break missingId;
      }

      id = R.id.panel2;
      ConstraintLayout panel2 = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (panel2 == null) {
        break missingId;
      }

      id = R.id.row12;
      LinearLayout row12 = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (row12 == null) {
        break missingId;
      }

      id = R.id.input3;
      EditText input3 = (EditText) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (input3 == null) {
        break missingId;
      }

      id = R.id.row13;
      LinearLayout row13 = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (row13 == null) {
        break missingId;
      }

      id = R.id.label11;
      TextView label11 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (label11 == null) {
        break missingId;
      }

      // This is reached only after all forty null checks pass. The root cast requires the layout's
      // top element to be a LinearLayout, and the argument order must match the constructor's
      // parameter order exactly.
      return new ScrollFormBinding((LinearLayout) rootView, frame, constraint, topImage, topLayout,
          titleText, subtitleText, hintText, icon, row1, label1, row2, label2, row3, label3, row4,
          image2, row5, input1, label4, row6, label5, row7, label6, row8, input2, row9, row10,
          scrollView, label7, panel, row11, label8, label9, frameBottom, label10, panel2, row12,
          input3, row13, label11);
    }
    // This is reached only through a break. getResourceName turns the numeric id left in id into
    // its full package, type and entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
