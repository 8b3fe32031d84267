/*
 * Holds typed references to the views of the edit_row2 layout. inflate builds the view tree and
 * hands its root to bind, which looks up four children by id and passes them to the private
 * constructor. Every field is set once and never changes, so a binding stays tied to the one view
 * tree it was built from.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.R;

public final class EditRowBinding2 implements androidx.viewbinding.ViewBinding {
  private final LinearLayout rootView;

  public final TextView label1;

  public final EditText input;

  public final TextView label2;

  public final TextView label3;

  private EditRowBinding2(LinearLayout rootView, TextView label1, EditText input, TextView label2,
      TextView label3) {
    this.rootView = rootView;
    this.label1 = label1;
    this.input = input;
    this.label2 = label2;
    this.label3 = label3;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static EditRowBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The root is inflated detached and then added by hand when requested, so parent may be null
    // only when attachToParent is false.
    View root = inflater.inflate(R.layout.edit_row2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static EditRowBinding2 bind(View rootView) {
    int id;
    // id keeps the last id tried, so a break out of this block reports the first missing view in
    // lookup order.
    missingId: {
      id = R.id.edit_label1;
      TextView label1 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (label1 == null) {
        break missingId;
      }

      id = R.id.input;
      EditText input = (EditText) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.edit_label2;
      TextView label2 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (label2 == null) {
        break missingId;
      }

      // The label3 field is bound from the label10 id.
      id = R.id.label10;
      TextView label3 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (label3 == null) {
        break missingId;
      }

      return new EditRowBinding2((LinearLayout) rootView, label1, input, label2, label3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
