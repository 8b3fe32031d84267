/*
 * Inflates the email login layout or takes one already inflated, and binds its six views by id.
 * Every one of them is required: bind throws before construction if any is missing, so a binding
 * that gets built never holds a null field.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.IdRes;
import app.res.LayoutIds;

import com.priratra.globallibs.ui.AgreeView;

/** Binding of a login page of LoginDialog (loginPageEmail). */
public final class EmailLoginBinding implements ViewBinding {
    /**
     * Reached through getRoot. bind casts the root to LinearLayout, so a root of another class
     * throws ClassCastException.
     */
    private final LinearLayout rootView;
    /**
     * A TextView here, unlike the plain View on the quick and Google pages, so the close id must
     * name a TextView in this layout.
     */
    public final TextView closeButton;
    public final EditText emailInput;
    public final EditText codeInput;
    public final TextView sendCodeButton;
    public final TextView loginButton;
    public final AgreeView agreeView;

    private EmailLoginBinding(LinearLayout rootView, TextView closeButton, EditText emailInput, EditText codeInput, TextView sendCodeButton, TextView loginButton, AgreeView agreeView) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.emailInput = emailInput;
        this.codeInput = codeInput;
        this.sendCodeButton = sendCodeButton;
        this.loginButton = loginButton;
        this.agreeView = agreeView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static EmailLoginBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent only lends layout params; the add happens below when asked, so attachToParent
        // true needs a non-null parent.
        View root = inflater.inflate(LayoutIds.loginPageEmail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static EmailLoginBinding bind(View rootView) {
        TextView closeButton = ViewBindings.findChildViewById(rootView, IdRes.loginPageClose);
        // The account id is shared with the phone page, where the same id holds the phone input.
        EditText emailInput = ViewBindings.findChildViewById(rootView, IdRes.loginPageAccount);
        EditText codeInput = ViewBindings.findChildViewById(rootView, IdRes.loginPageCode);
        TextView sendCodeButton = ViewBindings.findChildViewById(rootView, IdRes.loginPageSendCode);
        TextView loginButton = ViewBindings.findChildViewById(rootView, IdRes.loginPageButton);
        AgreeView agreeView = ViewBindings.findChildViewById(rootView, IdRes.loginPageAgree);
        if (closeButton == null || emailInput == null || codeInput == null || sendCodeButton == null || loginButton == null || agreeView == null) {
            // The message names the layout, not the view that was missing.
            throw new NullPointerException("Missing required view in " + rootView.getResources().getResourceName(LayoutIds.loginPageEmail));
        }
        return new EmailLoginBinding((LinearLayout) rootView, closeButton, emailInput, codeInput, sendCodeButton, loginButton, agreeView);
    }
}
