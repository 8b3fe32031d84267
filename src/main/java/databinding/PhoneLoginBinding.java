/*
 * Inflates the phone login layout or takes one already inflated, and binds its six views by id.
 * All of them are required: bind throws NullPointerException naming the layout before any binding
 * exists, so the fields are never null.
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

/** Binding of a login page of LoginDialog (loginPagePhone). */
public final class PhoneLoginBinding implements ViewBinding {
    /**
     * Reached through getRoot; bind casts the root, so the layout must have a LinearLayout root.
     */
    private final LinearLayout rootView;
    /**
     * Typed TextView, as on the email page, while the quick and Google pages accept any View for
     * close.
     */
    public final TextView closeButton;
    public final EditText phoneInput;
    public final EditText codeInput;
    public final TextView sendCodeButton;
    public final TextView loginButton;
    public final AgreeView agreeView;

    private PhoneLoginBinding(LinearLayout rootView, TextView closeButton, EditText phoneInput, EditText codeInput, TextView sendCodeButton, TextView loginButton, AgreeView agreeView) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.phoneInput = phoneInput;
        this.codeInput = codeInput;
        this.sendCodeButton = sendCodeButton;
        this.loginButton = loginButton;
        this.agreeView = agreeView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static PhoneLoginBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent lends layout params without attaching. Because the add below is explicit, a null
        // parent with attachToParent true throws.
        View root = inflater.inflate(LayoutIds.loginPagePhone, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PhoneLoginBinding bind(View rootView) {
        TextView closeButton = ViewBindings.findChildViewById(rootView, IdRes.loginPageClose);
        // The account id is shared with the email page's email input, so the two layouts reuse one
        // id for different content.
        EditText phoneInput = ViewBindings.findChildViewById(rootView, IdRes.loginPageAccount);
        EditText codeInput = ViewBindings.findChildViewById(rootView, IdRes.loginPageCode);
        // Each lookup is cast on assignment, so a view of another class under one of these ids
        // throws ClassCastException.
        TextView sendCodeButton = ViewBindings.findChildViewById(rootView, IdRes.loginPageSendCode);
        TextView loginButton = ViewBindings.findChildViewById(rootView, IdRes.loginPageButton);
        AgreeView agreeView = ViewBindings.findChildViewById(rootView, IdRes.loginPageAgree);
        if (closeButton == null || phoneInput == null || codeInput == null || sendCodeButton == null || loginButton == null || agreeView == null) {
            throw new NullPointerException("Missing required view in " + rootView.getResources().getResourceName(LayoutIds.loginPagePhone));
        }
        return new PhoneLoginBinding((LinearLayout) rootView, closeButton, phoneInput, codeInput, sendCodeButton, loginButton, agreeView);
    }
}
