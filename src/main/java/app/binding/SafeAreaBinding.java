/*
 * Binds a ConstraintLayout-rooted layout that holds a custom footer view, a custom header view and
 * a button. inflate creates it unattached, optionally adds it to a parent, and bind finds the
 * three children by id, throwing with the missing id's name on the first failure.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welbelio.brivivo.ui.SafeAreaFooter;
import com.welbelio.brivivo.ui.SafeAreaHeader;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.res.IdRes;
import app.res.LayoutIds;

public final class SafeAreaBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final SafeAreaFooter footerView;
    public final SafeAreaHeader headerView;
    public final Button actionButton;

    private SafeAreaBinding(ConstraintLayout rootView, SafeAreaFooter footerView, SafeAreaHeader headerView, Button actionButton) {
        this.rootView = rootView;
        this.footerView = footerView;
        this.headerView = headerView;
        this.actionButton = actionButton;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static SafeAreaBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SafeAreaBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The flag is applied by addView below, not by the inflater; true with a null parent
        // fails.
        View root = inflater.inflate(LayoutIds.safeAreaLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SafeAreaBinding bind(View rootView) {
        // Order is footer, header, button; id follows each step, so the error names the view that
        // failed.
        int id = IdRes.safeAreaFooter;
        // The cast requires the view under this id to be the custom footer class or a subclass of
        // it.
        SafeAreaFooter footerView = (SafeAreaFooter) ViewBindings.findChildViewById(rootView, id);
        if (footerView != null) {
            id = IdRes.safeAreaHeader;
            SafeAreaHeader headerView = (SafeAreaHeader) ViewBindings.findChildViewById(rootView, id);
            if (headerView != null) {
                id = IdRes.safeAreaActionButton;
                Button actionButton = (Button) ViewBindings.findChildViewById(rootView, id);
                if (actionButton != null) {
                    // The root must be a ConstraintLayout for this cast to succeed.
                    return new SafeAreaBinding((ConstraintLayout) rootView, footerView, headerView, actionButton);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
