/*
 * Wraps a row view that was inflated elsewhere: bind casts the root to LinearLayout and looks up
 * the content layout and the label by id.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.galdevik.exceler.R;

/**
 * View binding of one row of the select dialog: a label inside a selectable content layout.
 */
public final class ItemKtSelectBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final LinearLayout contentLayout;
    public final TextView label;

    private ItemKtSelectBinding(LinearLayout rootView, LinearLayout contentLayout, TextView label) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.label = label;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ItemKtSelectBinding bind(View rootView) {
        // findViewById returns null for an absent id with no check here, so either field can be
        // null when the row's layout lacks that view.
        return new ItemKtSelectBinding((LinearLayout) rootView, rootView.findViewById(R.id.select_item_content),
                rootView.findViewById(R.id.select_item_label));
    }
}
