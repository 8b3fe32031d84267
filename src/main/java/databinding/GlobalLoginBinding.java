/*
 * Inflates the Google login layout or takes one already inflated, and binds its close, login,
 * other-login and agreement views by id. All four are required, and a missing one throws
 * NullPointerException naming the layout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.IdRes;
import app.res.LayoutIds;

import com.priratra.globallibs.ui.AgreeView;

/** Binding of a login page of LoginDialog (loginPageGoogle). */
public final class GlobalLoginBinding implements ViewBinding {
    /**
     * Reached through getRoot; bind casts the root, so it must be a LinearLayout.
     */
    private final LinearLayout rootView;
    public final View closeButton;
    public final TextView loginButton;
    public final TextView otherLoginButton;
    public final AgreeView agreeView;

    private GlobalLoginBinding(LinearLayout rootView, View closeButton, TextView loginButton, TextView otherLoginButton, AgreeView agreeView) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.loginButton = loginButton;
        this.otherLoginButton = otherLoginButton;
        this.agreeView = agreeView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static GlobalLoginBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent only lends layout params. The add below runs only when attachToParent is true,
        // and then it needs a non-null parent.
        View root = inflater.inflate(LayoutIds.loginPageGoogle, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static GlobalLoginBinding bind(View rootView) {
        // Uses the same ids as the quick page's binding, so both layouts must define their close,
        // button, other and agree views under these ids.
        View closeButton = ViewBindings.findChildViewById(rootView, IdRes.loginPageClose);
        // Cast to TextView on assignment, so a different view class at this id throws
        // ClassCastException.
        TextView loginButton = ViewBindings.findChildViewById(rootView, IdRes.loginPageButton);
        TextView otherLoginButton = ViewBindings.findChildViewById(rootView, IdRes.loginPageOther);
        AgreeView agreeView = ViewBindings.findChildViewById(rootView, IdRes.loginPageAgree);
        if (closeButton == null || loginButton == null || otherLoginButton == null || agreeView == null) {
            throw new NullPointerException("Missing required view in " + rootView.getResources().getResourceName(LayoutIds.loginPageGoogle));
        }
        return new GlobalLoginBinding((LinearLayout) rootView, closeButton, loginButton, otherLoginButton, agreeView);
    }
}
