package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import a1.a_2;
import a1.b_2;
import res.IdRes;
import res.LayoutIds;

/**
 * Holds the views of the main layout, rooted in a ConstraintLayout; all views are required.
 */
public final class MainLayoutBinding implements a_2 {
    private final ConstraintLayout rootView;
    public final TextView titleView;
    public final ImageView iconOne;
    public final ImageView iconTwo;
    public final ImageView iconThree;
    public final LinearLayout containerOne;
    public final ImageView iconFour;
    public final TextView labelOne;
    public final TextView labelTwo;
    public final LinearLayout containerTwo;
    public final RecyclerView recyclerList;
    public final LinearLayout containerThree;
    public final LinearLayout containerFour;
    public final ImageView iconFive;
    public final TextView labelThree;
    public final TextView labelFour;
    public final LinearLayout containerFive;
    public final TextView labelFive;
    public final TextView labelSix;
    public final TextView labelSeven;

    private MainLayoutBinding(ConstraintLayout rootView, TextView titleView, ImageView iconOne, ImageView iconTwo, ImageView iconThree, LinearLayout containerOne, ImageView iconFour, TextView labelOne, TextView labelTwo, LinearLayout containerTwo, RecyclerView recyclerList, LinearLayout containerThree, LinearLayout containerFour, ImageView iconFive, TextView labelThree, TextView labelFour, LinearLayout containerFive, TextView labelFive, TextView labelSix, TextView labelSeven) {
        this.rootView = rootView;
        this.titleView = titleView;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.iconThree = iconThree;
        this.containerOne = containerOne;
        this.iconFour = iconFour;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.containerTwo = containerTwo;
        this.recyclerList = recyclerList;
        this.containerThree = containerThree;
        this.containerFour = containerFour;
        this.iconFive = iconFive;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        this.containerFive = containerFive;
        this.labelFive = labelFive;
        this.labelSix = labelSix;
        this.labelSeven = labelSeven;
    }

    @Override
    public ConstraintLayout b() {
        return this.rootView;
    }

    /**
     * Inflates without a parent, so root layout params from the XML are not applied.
     */
    public static MainLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MainLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached and added afterwards, so passing attachToParent true with a null
        // parent throws.
        View root = inflater.inflate(LayoutIds.mainLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Views are looked up in a fixed order and id is updated before each check, so the exception
     * names the first missing view in that order.
     */
    public static MainLayoutBinding bind(View rootView) {
        int id = IdRes.mainTitle;
        TextView titleView = (TextView) b_2.a(rootView, id);
        if (titleView != null) {
            // The shared leading id must be an ImageView here, while other layouts expect a
            // different type under it.
            id = IdRes.leadingView;
            ImageView iconOne = (ImageView) b_2.a(rootView, id);
            if (iconOne != null) {
                id = IdRes.mainIconTwo;
                ImageView iconTwo = (ImageView) b_2.a(rootView, id);
                if (iconTwo != null) {
                    id = IdRes.mainIconThree;
                    ImageView iconThree = (ImageView) b_2.a(rootView, id);
                    if (iconThree != null) {
                        id = IdRes.mainContainerOne;
                        LinearLayout containerOne = (LinearLayout) b_2.a(rootView, id);
                        if (containerOne != null) {
                            id = IdRes.mainIconFour;
                            ImageView iconFour = (ImageView) b_2.a(rootView, id);
                            if (iconFour != null) {
                                id = IdRes.mainLabelOne;
                                TextView labelOne = (TextView) b_2.a(rootView, id);
                                if (labelOne != null) {
                                    id = IdRes.mainLabelTwo;
                                    TextView labelTwo = (TextView) b_2.a(rootView, id);
                                    if (labelTwo != null) {
                                        id = IdRes.mainContainerTwo;
                                        LinearLayout containerTwo = (LinearLayout) b_2.a(rootView, id);
                                        if (containerTwo != null) {
                                            id = IdRes.mainRecyclerList;
                                            // A missing RecyclerView stops binding the same way as
                                            // any other view; there is no optional view in this
                                            // layout.
                                            RecyclerView recyclerList = (RecyclerView) b_2.a(rootView, id);
                                            if (recyclerList != null) {
                                                id = IdRes.mainContainerThree;
                                                LinearLayout containerThree = (LinearLayout) b_2.a(rootView, id);
                                                if (containerThree != null) {
                                                    id = IdRes.mainContainerFour;
                                                    LinearLayout containerFour = (LinearLayout) b_2.a(rootView, id);
                                                    if (containerFour != null) {
                                                        id = IdRes.mainIconFive;
                                                        ImageView iconFive = (ImageView) b_2.a(rootView, id);
                                                        if (iconFive != null) {
                                                            id = IdRes.mainLabelThree;
                                                            TextView labelThree = (TextView) b_2.a(rootView, id);
                                                            if (labelThree != null) {
                                                                id = IdRes.mainLabelFour;
                                                                TextView labelFour = (TextView) b_2.a(rootView, id);
                                                                if (labelFour != null) {
                                                                    id = IdRes.mainContainerFive;
                                                                    LinearLayout containerFive = (LinearLayout) b_2.a(rootView, id);
                                                                    if (containerFive != null) {
                                                                        id = IdRes.mainLabelFive;
                                                                        TextView labelFive = (TextView) b_2.a(rootView, id);
                                                                        if (labelFive != null) {
                                                                            id = IdRes.mainLabelSix;
                                                                            TextView labelSix = (TextView) b_2.a(rootView, id);
                                                                            if (labelSix != null) {
                                                                                id = IdRes.mainLabelSeven;
                                                                                TextView labelSeven = (TextView) b_2.a(rootView, id);
                                                                                if (labelSeven != null) {
                                                                                    // The root must be a ConstraintLayout or the cast
                                                                                    // throws ClassCastException.
                                                                                    return new MainLayoutBinding((ConstraintLayout) rootView, titleView, iconOne, iconTwo, iconThree, containerOne, iconFour, labelOne, labelTwo, containerTwo, recyclerList, containerThree, containerFour, iconFive, labelThree, labelFour, containerFive, labelFive, labelSix, labelSeven);
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; id still holds that view's id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
