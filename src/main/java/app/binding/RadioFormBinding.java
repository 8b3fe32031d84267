/*
 * Binds the radio_form layout, whose root is a ConstraintLayout, to fifteen typed child views.
 * inflate produces the tree and delegates to bind, which looks up each id in turn and reaches the
 * private constructor only when all fifteen were found. The result is immutable: callers reach the
 * views through the public final fields and the root through getRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.R;

public final class RadioFormBinding implements androidx.viewbinding.ViewBinding {
  private final ConstraintLayout rootView;

  public final LinearLayout row1;

  public final FrameLayout frame1;

  public final TextView label1;

  public final TextView label2;

  public final EditText input1;

  public final EditText input2;

  public final LinearLayout row2;

  public final LinearLayout row3;

  public final RadioButton radio;

  public final TextView label3;

  public final TextView label4;

  public final TextView label5;

  public final TextView label6;

  public final TextView label7;

  /**
   * The divider is held as a plain View, so its lookup in bind needs no cast and accepts a view of
   * any class.
   */
  public final View divider;

  private RadioFormBinding(ConstraintLayout rootView, LinearLayout row1, FrameLayout frame1,
      TextView label1, TextView label2, EditText input1, EditText input2, LinearLayout row2,
      LinearLayout row3, RadioButton radio, TextView label3, TextView label4, TextView label5,
      TextView label6, TextView label7, View divider) {
    this.rootView = rootView;
    this.row1 = row1;
    this.frame1 = frame1;
    this.label1 = label1;
    this.label2 = label2;
    this.input1 = input1;
    this.input2 = input2;
    this.row2 = row2;
    this.row3 = row3;
    this.radio = radio;
    this.label3 = label3;
    this.label4 = label4;
    this.label5 = label5;
    this.label6 = label6;
    this.label7 = label7;
    this.divider = divider;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With attachToParent true the new root is added to parent right after inflation. With false the
   * root is returned detached, and parent only shapes its layout parameters.
   */
  public static RadioFormBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.radio_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first id, in lookup order, that has no matching view. A
   * view found under an id but of another class fails instead with ClassCastException at its cast.
   */
  public static RadioFormBinding bind(View rootView) {
    int id;
    missingId: {
      // id is reassigned before each lookup so that the code after the labeled block knows which
      // lookup failed. For example, if radio_row1 through radio_row3 exist but radio is absent,
      // the message names radio.
      id = R.id.radio_row1;
      LinearLayout row1 = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (row1 == null) {
        break missingId;
      }

      // The frame1 field is bound from the frame id.
      id = R.id.frame;
      FrameLayout frame1 = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (frame1 == null) {
        break missingId;
      }

      id = R.id.radio_label1;
      TextView label1 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (label1 == null) {
        break missingId;
      }

      id = R.id.radio_label2;
      TextView label2 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (label2 == null) {
        break missingId;
      }

      id = R.id.radio_input1;
      EditText input1 = (EditText) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (input1 == null) {
        break missingId;
      }

      id = R.id.radio_input2;
      EditText input2 = (EditText) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (input2 == null) {
        break missingId;
      }

      id = R.id.radio_row2;
      LinearLayout row2 = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (row2 == null) {
        break missingId;
      }

      id = R.id.radio_row3;
      LinearLayout row3 = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (row3 == null) {
        break missingId;
      }

      id = R.id.radio;
      RadioButton radio = (RadioButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (radio == null) {
        break missingId;
      }

      id = R.id.radio_label3;
      TextView label3 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (label3 == null) {
        break missingId;
      }

      id = R.id.radio_label4;
      TextView label4 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (label4 == null) {
        break missingId;
      }

      id = R.id.radio_label5;
      TextView label5 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (label5 == null) {
        break missingId;
      }

      id = R.id.radio_label6;
      TextView label6 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (label6 == null) {
        break missingId;
      }

      id = R.id.radio_label7;
      TextView label7 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (label7 == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // This is reached only after all fifteen null checks pass. The root cast requires the
      // layout's top element to be a ConstraintLayout.
      return new RadioFormBinding((ConstraintLayout) rootView, row1, frame1, label1, label2, input1,
          input2, row2, row3, radio, label3, label4, label5, label6, label7, divider);
    }
    // This runs only after a break. getResourceName turns the numeric id into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
