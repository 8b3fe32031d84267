/*
 * Binds the summary_row layout. inflate creates the tree and passes its root to bind, which looks
 * up five labels, a divider and a row by id and hands them to the private constructor. The
 * resulting object holds only final references, so it reflects the view tree it was built from and
 * no other.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.R;

public final class SummaryRowBinding implements androidx.viewbinding.ViewBinding {
  private final LinearLayout rootView;

  public final TextView label1;

  public final TextView label2;

  /**
   * Typed as a plain View, so bind stores whatever view carries the summary_divider id without a
   * cast.
   */
  public final View divider;

  public final LinearLayout row;

  public final TextView label3;

  public final TextView label4;

  public final TextView label5;

  private SummaryRowBinding(LinearLayout rootView, TextView label1, TextView label2, View divider,
      LinearLayout row, TextView label3, TextView label4, TextView label5) {
    this.rootView = rootView;
    this.label1 = label1;
    this.label2 = label2;
    this.divider = divider;
    this.row = row;
    this.label3 = label3;
    this.label4 = label4;
    this.label5 = label5;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static SummaryRowBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating detached and then calling addView lets the same code serve both attach modes.
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.summary_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SummaryRowBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.summary_label1;
      TextView label1 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (label1 == null) {
        break missingId;
      }

      id = R.id.summary_label2;
      TextView label2 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (label2 == null) {
        break missingId;
      }

      id = R.id.summary_divider;
      View divider = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The row id has no summary_ prefix, unlike the other ids bound here.
      id = R.id.row;
      LinearLayout row = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (row == null) {
        break missingId;
      }

      id = R.id.summary_label3;
      TextView label3 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (label3 == null) {
        break missingId;
      }

      id = R.id.summary_label4;
      TextView label4 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (label4 == null) {
        break missingId;
      }

      id = R.id.summary_label5;
      TextView label5 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (label5 == null) {
        break missingId;
      }

      // This is reached only when all seven lookups succeed. The cast requires the layout's root
      // to be a LinearLayout.
      return new SummaryRowBinding((LinearLayout) rootView, label1, label2, divider, row, label3,
          label4, label5);
    }
    // The id left over from the failed lookup names the first missing view. For example, the
    // message names summary_label3 when the two labels, the divider and the row before it were
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
