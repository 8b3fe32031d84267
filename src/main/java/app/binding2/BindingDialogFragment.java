/*
 * A full-screen dialog fragment with two ways in: a WeChat bind through WeChatManager, or a
 * BindingFragment shown as a child dialog. Either path sets the loggedIn flag and dismisses on
 * success. onDestroyView then reports the outcome to the callback from CallbackDialogFragment, so
 * the report comes when the view is torn down, not at the moment of success. The isBinding flag
 * lives in the arguments Bundle, so it is kept when the fragment is re-created. It decides the
 * title and the mode handed to BindingFragment.
 */
package app.binding2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.account.WeChatManager;
import app.callback.ActionCallback;
import app.callback.ResultCallback;
import app.common.DialogUtils2;
import app.dialog.CallbackDialogFragment;
import app.res.IdRes;
import app.res.LayoutIds;
import app.res.StyleIds;
import app.resources.ResourceIds;
import app.ui.ToastUtil;

/**
 * The login popup that AccessMgr shows: WeChat, or phone and SMS code through BindingFragment.
 * The callback gets onConfirm once a login (or bind, when created with true) succeeded, otherwise
 * onCancel when the popup closes.
 */
public class BindingDialogFragment extends CallbackDialogFragment {
    private static final String KEY_IS_BINDING = "isBinding";
    private boolean loggedIn;

    /**
     * The full-screen style is set on the new fragment here, before any show call.
     */
    public static BindingDialogFragment create(boolean isBinding) {
        BindingDialogFragment fragment = new BindingDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean(KEY_IS_BINDING, isBinding);
        fragment.setArguments(args);
        DialogUtils2.setupFullScreenDialog(fragment, StyleIds.full_screen_dialog);
        return fragment;
    }

    private boolean isBinding() {
        // With no arguments, or with the key missing, the dialog acts as a plain login.
        return getArguments() != null && getArguments().getBoolean(KEY_IS_BINDING, false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(LayoutIds.loginDialog, container, false);
        // In bind mode only the title text changes; the buttons stay the same.
        if (isBinding()) ((TextView) root.findViewById(IdRes.loginTitle)).setText(ResourceIds.A0);
        root.findViewById(IdRes.loginClose).setOnClickListener(v -> DialogUtils2.dismissSafely(this));
        root.findViewById(IdRes.loginWechat).setOnClickListener(v -> loginWeChat());
        root.findViewById(IdRes.loginPhone).setOnClickListener(v -> loginPhone());
        return root;
    }

    private void loginWeChat() {
        WeChatManager.getInstance().bindWeChat((AppCompatActivity) requireActivity(), new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                finishLoggedIn();
            }

            @Override
            public void onError(Object error) {
                // A WeChat failure shows the error and leaves the dialog open, so another way can
                // still be tried.
                ToastUtil.showErrorOrRes(error);
            }
        });
    }

    private void loginPhone() {
        BindingFragment phone = BindingFragment.newInstance(isBinding());
        // The child reports only a confirm. Closing it without success leaves this dialog open,
        // because onCancel keeps its empty default.
        phone.withCallback(new ActionCallback() {
            @Override
            public void onConfirm() {
                finishLoggedIn();
            }
        });
        DialogUtils2.showSafely(phone, getChildFragmentManager());
    }

    /**
     * The flag must be set before dismissing, because onDestroyView reads it when the view is torn
     * down.
     */
    private void finishLoggedIn() {
        loggedIn = true;
        DialogUtils2.dismissSafely(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The close button also ends here, as onCancel, since it dismisses without setting the
        // flag.
        ActionCallback callback = getCallback();
        if (callback == null) return;
        if (loggedIn) callback.onConfirm();
        else callback.onCancel();
    }
}
