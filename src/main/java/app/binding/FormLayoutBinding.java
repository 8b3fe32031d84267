/*
 * Binds the sixteen child views of a form layout to typed fields: five selectable category rows,
 * each a container with a tag icon, plus a back control, two text inputs and three text views.
 * inflate loads the layout without attaching, optionally adds it to a parent, then bind looks up
 * every child by id in a fixed order. The first failed lookup ends binding with an exception
 * naming that id, so callers get either every view or none. The descriptive fields declared later
 * are aliases of the generic ones and point at the same view objects.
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

public final class FormLayoutBinding implements ViewBinding {
    /**
     * The inflated layout root; getRoot returns it, and it is not looked up by id.
     */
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
    /**
     * backButton is containerTwo, the LinearLayout found under the leadingView id.
     */
    public final LinearLayout backButton;
    /**
     * Each category pairs a container with its tag icon: porn uses containerOne and iconOne,
     * violence containerThree and iconTwo, harmful containerFour and iconThree, infringement
     * containerFive and iconFour, and other containerSix and iconFive.
     */
    public final LinearLayout pornItem;
    public final ImageView pornTag;
    public final LinearLayout violenceItem;
    public final ImageView violenceTag;
    public final LinearLayout harmfulItem;
    public final ImageView harmfulTag;
    public final LinearLayout infringementItem;
    public final ImageView infringementTag;
    public final LinearLayout otherItem;
    public final ImageView otherTag;
    /**
     * The text fields map as contentInput to inputOne, contentCount to titleOne, contactInput to
     * inputTwo, cancelButton to titleTwo and submitButton to titleThree.
     */
    public final EditText contentInput;
    public final TextView contentCount;
    public final EditText contactInput;
    public final TextView cancelButton;
    public final TextView submitButton;

    /**
     * Private, so only bind builds a binding, and only after all sixteen lookups have returned
     * non-null views.
     */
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
        // Alias assignments share objects with the fields above; a listener set through backButton
        // is the listener of containerTwo, not of a second view.
        this.backButton = containerTwo;
        this.pornItem = containerOne;
        this.pornTag = iconOne;
        this.violenceItem = containerThree;
        this.violenceTag = iconTwo;
        this.harmfulItem = containerFour;
        this.harmfulTag = iconThree;
        this.infringementItem = containerFive;
        this.infringementTag = iconFour;
        this.otherItem = containerSix;
        this.otherTag = iconFive;
        this.contentInput = inputOne;
        this.contentCount = titleOne;
        this.contactInput = inputTwo;
        this.cancelButton = titleTwo;
        this.submitButton = titleThree;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static FormLayoutBinding inflate(LayoutInflater inflater) {
        // Same as passing a null parent and false, so the root is returned unattached.
        return inflate(inflater, null, false);
    }

    public static FormLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToParent false so the returned view is this layout's own
        // root, which bind needs; a true flag with a null parent fails at addView.
        View root = inflater.inflate(LayoutIds.formLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FormLayoutBinding bind(View rootView) {
        // Lookups run in this order and stop at the first null; id is reassigned before each one,
        // so it always names the view just tried.
        int id = IdRes.formContainerOne;
        LinearLayout containerOne = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (containerOne != null) {
            id = IdRes.formIconOne;
            ImageView iconOne = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconOne != null) {
                // leadingView is also used by the other bindings, where it is an ImageView or a
                // FrameLayout; in this layout it must be a LinearLayout or the cast throws.
                id = IdRes.leadingView;
                LinearLayout containerTwo = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                if (containerTwo != null) {
                    id = IdRes.formTitleOne;
                    TextView titleOne = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (titleOne != null) {
                        id = IdRes.formInputOne;
                        EditText inputOne = (EditText) ViewBindings.findChildViewById(rootView, id);
                        if (inputOne != null) {
                            id = IdRes.formContainerThree;
                            LinearLayout containerThree = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                            if (containerThree != null) {
                                id = IdRes.formIconTwo;
                                ImageView iconTwo = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                if (iconTwo != null) {
                                    id = IdRes.formInputTwo;
                                    EditText inputTwo = (EditText) ViewBindings.findChildViewById(rootView, id);
                                    if (inputTwo != null) {
                                        id = IdRes.formTitleTwo;
                                        TextView titleTwo = (TextView) ViewBindings.findChildViewById(rootView, id);
                                        if (titleTwo != null) {
                                            id = IdRes.formContainerFour;
                                            LinearLayout containerFour = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                            if (containerFour != null) {
                                                id = IdRes.formIconThree;
                                                ImageView iconThree = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                if (iconThree != null) {
                                                    id = IdRes.formTitleThree;
                                                    TextView titleThree = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                    if (titleThree != null) {
                                                        id = IdRes.formContainerFive;
                                                        LinearLayout containerFive = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                        if (containerFive != null) {
                                                            id = IdRes.formIconFour;
                                                            ImageView iconFour = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                            if (iconFour != null) {
                                                                id = IdRes.formContainerSix;
                                                                LinearLayout containerSix = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                if (containerSix != null) {
                                                                    id = IdRes.formIconFive;
                                                                    ImageView iconFive = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                    if (iconFive != null) {
                                                                        // Reached only when all sixteen views exist; the
                                                                        // root itself must be a LinearLayout.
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
        // Worked case: if formIconTwo is absent, the first six lookups succeed, id still holds
        // formIconTwo, and its resource name, in package:type/entry form, ends the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Failure is reported by exception, never by a null return, so a caller that wants to
        // tolerate a different layout must catch it.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
