/*
 * Links the title and message views of info_dialog to fields. Its single inflate form builds the
 * tree, attaches it when asked, and builds the binding directly rather than through a bind method.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.galdevik.exceler.R;

/**
 * View binding of the info dialog: a title and a message.
 */
public final class InfoBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView titleText;
    public final TextView messageText;

    private InfoBinding(LinearLayout rootView, TextView titleText, TextView messageText) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.messageText = messageText;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static InfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.info_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // findViewById is used with no presence check, so a layout without one of these ids gives
        // a binding whose field is null.
        return new InfoBinding((LinearLayout) root, root.findViewById(R.id.info_title_text),
                root.findViewById(R.id.info_message_text));
    }
}
