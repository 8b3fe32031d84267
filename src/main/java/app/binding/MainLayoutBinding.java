/*
 * Binds nineteen views of the main layout, rooted in a ConstraintLayout, to typed fields. inflate
 * creates the layout unattached, optionally adds it to the given parent, and passes the root to
 * bind. bind looks the views up by id one after another and stops at the first missing one with an
 * exception naming its id. A binding therefore exists only with all nineteen views present. The
 * later, descriptive fields are extra names for some of the generic ones and refer to the same
 * objects, such as hotList for recyclerList.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.res.IdRes;
import app.res.LayoutIds;

public final class MainLayoutBinding implements ViewBinding {
    /**
     * Root view; it is not looked up by id, and getRoot returns it as a ConstraintLayout.
     */
    private final ConstraintLayout rootView;
    /**
     * Declared in the same order as bind looks them up and as the constructor takes them, which
     * keeps the long argument list easy to check.
     */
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
    /**
     * backButton is iconOne, the ImageView under the leadingView id, which several other bindings
     * also use with different view types.
     */
    public final ImageView backButton;
    /**
     * hotList and recyclerList are one RecyclerView, so configuring either one configures both.
     */
    public final RecyclerView hotList;
    /**
     * These four controls are LinearLayout containers: onlineChatButton is containerOne,
     * quickChatButton containerThree, feedbackButton containerFour and permissionButton
     * containerFive; containerTwo has no second name.
     */
    public final LinearLayout onlineChatButton;
    public final LinearLayout quickChatButton;
    public final LinearLayout feedbackButton;
    public final LinearLayout permissionButton;
    /**
     * deviceInfoText is labelSix and modelInfoText is labelSeven; labelOne to labelFive keep only
     * their generic names.
     */
    public final TextView deviceInfoText;
    public final TextView modelInfoText;

    /**
     * Private; bind calls it once all nineteen lookups have returned views, so no field is ever
     * null.
     */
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
        // From here on each assignment reuses a constructor argument, so each alias and its
        // generic field hold the same reference.
        this.backButton = iconOne;
        this.hotList = recyclerList;
        this.onlineChatButton = containerOne;
        this.quickChatButton = containerThree;
        this.feedbackButton = containerFour;
        this.permissionButton = containerFive;
        this.deviceInfoText = labelSix;
        this.modelInfoText = labelSeven;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static MainLayoutBinding inflate(LayoutInflater inflater) {
        // Shorthand for a null parent and no attaching.
        return inflate(inflater, null, false);
    }

    public static MainLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToParent is never passed to the inflater; attaching is done by addView below,
        // which needs a non-null parent when the flag is true.
        View root = inflater.inflate(LayoutIds.mainLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Takes an already inflated root, so it can also bind a view inflated elsewhere, as long as
     * that view holds all nineteen ids with the expected types.
     */
    public static MainLayoutBinding bind(View rootView) {
        // Lookup order matters only for the error: id is set before each lookup, so when one
        // returns null it still names that view.
        int id = IdRes.mainTitle;
        TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (titleView != null) {
            // leadingView must resolve to an ImageView in this layout, unlike FormLayoutBinding,
            // where it is a LinearLayout.
            id = IdRes.leadingView;
            ImageView iconOne = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconOne != null) {
                id = IdRes.mainIconTwo;
                ImageView iconTwo = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (iconTwo != null) {
                    id = IdRes.mainIconThree;
                    ImageView iconThree = (ImageView) ViewBindings.findChildViewById(rootView, id);
                    if (iconThree != null) {
                        id = IdRes.mainContainerOne;
                        LinearLayout containerOne = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                        if (containerOne != null) {
                            id = IdRes.mainIconFour;
                            ImageView iconFour = (ImageView) ViewBindings.findChildViewById(rootView, id);
                            if (iconFour != null) {
                                id = IdRes.mainLabelOne;
                                TextView labelOne = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (labelOne != null) {
                                    id = IdRes.mainLabelTwo;
                                    TextView labelTwo = (TextView) ViewBindings.findChildViewById(rootView, id);
                                    if (labelTwo != null) {
                                        id = IdRes.mainContainerTwo;
                                        LinearLayout containerTwo = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                        if (containerTwo != null) {
                                            // The list is cast to the androidx RecyclerView; a
                                            // different widget under this id throws
                                            // ClassCastException instead of the missing-view
                                            // error.
                                            id = IdRes.mainRecyclerList;
                                            RecyclerView recyclerList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                                            if (recyclerList != null) {
                                                id = IdRes.mainContainerThree;
                                                LinearLayout containerThree = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                if (containerThree != null) {
                                                    id = IdRes.mainContainerFour;
                                                    LinearLayout containerFour = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                    if (containerFour != null) {
                                                        id = IdRes.mainIconFive;
                                                        ImageView iconFive = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                        if (iconFive != null) {
                                                            id = IdRes.mainLabelThree;
                                                            TextView labelThree = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                            if (labelThree != null) {
                                                                id = IdRes.mainLabelFour;
                                                                TextView labelFour = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                if (labelFour != null) {
                                                                    id = IdRes.mainContainerFive;
                                                                    LinearLayout containerFive = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                    if (containerFive != null) {
                                                                        id = IdRes.mainLabelFive;
                                                                        TextView labelFive = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                        if (labelFive != null) {
                                                                            id = IdRes.mainLabelSix;
                                                                            TextView labelSix = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                            if (labelSix != null) {
                                                                                id = IdRes.mainLabelSeven;
                                                                                TextView labelSeven = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                if (labelSeven != null) {
                                                                                    // All nineteen views were found; the root must be a
                                                                                    // ConstraintLayout for this cast to succeed.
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
        // Example: if mainLabelThree is missing, thirteen lookups have succeeded, and the message
        // ends with that id's package:type/entry resource name.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as a NullPointerException rather than returning null, so callers of inflate and
        // bind see it directly.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
