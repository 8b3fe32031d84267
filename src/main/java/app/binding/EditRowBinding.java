/*
 * Holds typed references to the four child views of an edit-row layout. inflate loads the layout
 * detached, optionally adds it to a parent, and hands the root to bind. bind looks up each child
 * by id in a fixed order and throws on the first one missing, so a constructed binding never has a
 * null view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.res.IdRes;
import app.res.LayoutIds;

public final class EditRowBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView iconView;
    public final TextView labelView;
    public final EditText inputView;
    public final TextView hintView;
    public final ImageView backButton;
    public final TextView confirmButton;
    public final EditText confirmInput;
    public final TextView confirmHint;

    private EditRowBinding(LinearLayout rootView, ImageView iconView, TextView labelView, EditText inputView, TextView hintView) {
        this.rootView = rootView;
        this.iconView = iconView;
        this.labelView = labelView;
        this.inputView = inputView;
        this.hintView = hintView;
        // The last four fields are second names for the first four: backButton is the same object
        // as iconView, confirmButton as labelView, confirmInput as inputView and confirmHint as
        // hintView.
        this.backButton = iconView;
        this.confirmButton = labelView;
        this.confirmInput = inputView;
        this.confirmHint = hintView;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static EditRowBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static EditRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached and added by hand; passing attachToParent true with a null parent
        // fails at addView.
        View root = inflater.inflate(LayoutIds.editRowLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static EditRowBinding bind(View rootView) {
        // id always holds the id of the latest lookup, so the message thrown below names the view
        // that was missing.
        int id = IdRes.leadingView;
        ImageView iconView = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (iconView != null) {
            id = IdRes.editRowLabel;
            TextView labelView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (labelView != null) {
                id = IdRes.editRowInput;
                EditText inputView = (EditText) ViewBindings.findChildViewById(rootView, id);
                if (inputView != null) {
                    id = IdRes.editRowHint;
                    TextView hintView = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (hintView != null) {
                        // Requires the layout root to be a LinearLayout, else the cast throws.
                        return new EditRowBinding((LinearLayout) rootView, iconView, labelView, inputView, hintView);
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
