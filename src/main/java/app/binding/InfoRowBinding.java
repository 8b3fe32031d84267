package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.res.IdRes;
import app.res.LayoutIds;

/**
 * Holds an icon and three text rows; all four views are required.
 */
public final class InfoRowBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView iconView;
    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView detailView;

    private InfoRowBinding(LinearLayout rootView, ImageView iconView, TextView titleView, TextView subtitleView, TextView detailView) {
        this.rootView = rootView;
        this.iconView = iconView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.detailView = detailView;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static InfoRowBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflated unattached and added afterwards, so passing attachToParent true with a null parent
     * throws.
     */
    public static InfoRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.infoRowLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The shared leading id must resolve to an ImageView here; id tracks the current lookup for
     * the error message.
     */
    public static InfoRowBinding bind(View rootView) {
        int id = IdRes.leadingView;
        ImageView iconView = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (iconView != null) {
            id = IdRes.infoRowTitle;
            TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleView != null) {
                id = IdRes.infoRowSubtitle;
                TextView subtitleView = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (subtitleView != null) {
                    id = IdRes.infoRowDetail;
                    TextView detailView = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (detailView != null) {
                        // The root must be a LinearLayout or the cast throws ClassCastException.
                        return new InfoRowBinding((LinearLayout) rootView, iconView, titleView, subtitleView, detailView);
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
