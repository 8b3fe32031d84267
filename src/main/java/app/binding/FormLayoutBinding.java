package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import a1.a_2;
import a1.b_2;
import res.IdRes;
import res.LayoutIds;

/**
 * Holds the views of the form layout; every listed view must exist or bind throws.
 */
public final class FormLayoutBinding implements a_2 {
    private final LinearLayout rootView;
    public final LinearLayout containerOne;
    public final ImageView iconOne;
    public final LinearLayout containerTwo;
    public final TextView titleOne;
    public final EditText inputOne;
    public final LinearLayout containerThree;
    public final ImageView iconTwo;
    public final EditText inputTwo;
    public final TextView titleTwo;
    public final LinearLayout containerFour;
    public final ImageView iconThree;
    public final TextView titleThree;
    public final LinearLayout containerFive;
    public final ImageView iconFour;
    public final LinearLayout containerSix;
    public final ImageView iconFive;

    private FormLayoutBinding(LinearLayout rootView, LinearLayout containerOne, ImageView iconOne, LinearLayout containerTwo, TextView titleOne, EditText inputOne, LinearLayout containerThree, ImageView iconTwo, EditText inputTwo, TextView titleTwo, LinearLayout containerFour, ImageView iconThree, TextView titleThree, LinearLayout containerFive, ImageView iconFour, LinearLayout containerSix, ImageView iconFive) {
        this.rootView = rootView;
        this.containerOne = containerOne;
        this.iconOne = iconOne;
        this.containerTwo = containerTwo;
        this.titleOne = titleOne;
        this.inputOne = inputOne;
        this.containerThree = containerThree;
        this.iconTwo = iconTwo;
        this.inputTwo = inputTwo;
        this.titleTwo = titleTwo;
        this.containerFour = containerFour;
        this.iconThree = iconThree;
        this.titleThree = titleThree;
        this.containerFive = containerFive;
        this.iconFour = iconFour;
        this.containerSix = containerSix;
        this.iconFive = iconFive;
    }

    @Override
    public LinearLayout b() {
        return this.rootView;
    }

    /**
     * Inflates without a parent, so root layout params from the XML are not applied.
     */
    public static FormLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FormLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached and added afterwards, so passing attachToParent true with a null
        // parent throws.
        View root = inflater.inflate(LayoutIds.formLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup updates id before checking the result, so when any view is missing, id names the
     * first missing one in the thrown message.
     */
    public static FormLayoutBinding bind(View rootView) {
        int id = IdRes.formContainerOne;
        LinearLayout containerOne = (LinearLayout) b_2.a(rootView, id);
        if (containerOne != null) {
            id = IdRes.formIconOne;
            ImageView iconOne = (ImageView) b_2.a(rootView, id);
            if (iconOne != null) {
                // This id is shared with other layouts; here it must resolve to a LinearLayout or
                // the cast throws ClassCastException.
                id = IdRes.leadingView;
                LinearLayout containerTwo = (LinearLayout) b_2.a(rootView, id);
                if (containerTwo != null) {
                    id = IdRes.formTitleOne;
                    TextView titleOne = (TextView) b_2.a(rootView, id);
                    if (titleOne != null) {
                        id = IdRes.formInputOne;
                        EditText inputOne = (EditText) b_2.a(rootView, id);
                        if (inputOne != null) {
                            id = IdRes.formContainerThree;
                            LinearLayout containerThree = (LinearLayout) b_2.a(rootView, id);
                            if (containerThree != null) {
                                id = IdRes.formIconTwo;
                                ImageView iconTwo = (ImageView) b_2.a(rootView, id);
                                if (iconTwo != null) {
                                    id = IdRes.formInputTwo;
                                    EditText inputTwo = (EditText) b_2.a(rootView, id);
                                    if (inputTwo != null) {
                                        id = IdRes.formTitleTwo;
                                        TextView titleTwo = (TextView) b_2.a(rootView, id);
                                        if (titleTwo != null) {
                                            id = IdRes.formContainerFour;
                                            LinearLayout containerFour = (LinearLayout) b_2.a(rootView, id);
                                            if (containerFour != null) {
                                                id = IdRes.formIconThree;
                                                ImageView iconThree = (ImageView) b_2.a(rootView, id);
                                                if (iconThree != null) {
                                                    id = IdRes.formTitleThree;
                                                    TextView titleThree = (TextView) b_2.a(rootView, id);
                                                    if (titleThree != null) {
                                                        id = IdRes.formContainerFive;
                                                        LinearLayout containerFive = (LinearLayout) b_2.a(rootView, id);
                                                        if (containerFive != null) {
                                                            id = IdRes.formIconFour;
                                                            ImageView iconFour = (ImageView) b_2.a(rootView, id);
                                                            if (iconFour != null) {
                                                                id = IdRes.formContainerSix;
                                                                LinearLayout containerSix = (LinearLayout) b_2.a(rootView, id);
                                                                if (containerSix != null) {
                                                                    id = IdRes.formIconFive;
                                                                    ImageView iconFive = (ImageView) b_2.a(rootView, id);
                                                                    if (iconFive != null) {
                                                                        // The root must be a LinearLayout; any other root
                                                                        // type throws ClassCastException.
                                                                        return new FormLayoutBinding((LinearLayout) rootView, containerOne, iconOne, containerTwo, titleOne, inputOne, containerThree, iconTwo, inputTwo, titleTwo, containerFour, iconThree, titleThree, containerFive, iconFour, containerSix, iconFive);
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
