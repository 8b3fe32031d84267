/*
 * The static entry points show and showWithTitle first clear and dismiss any dialog held in
 * current, then display a ConfirmDialog that forwards its callbacks to an ActionCallback. The
 * class is also a DialogFragment in its own right: it renders the message, subtitle and an OK
 * label into the confirm layout and reports confirm or cancel through a listener. Any other
 * dismissal counts as cancel.
 */
package app.ui;

import app.sdk.AppLog;

import app.databinding.ConfirmBinding;

import app.promo.UiUtils;
import app.resources.ResourceIds;

import app.callback.ActionCallback;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

public class MessageDialog extends DialogFragment {
    public static MessageDialog current;

    private String title;
    private String message;
    private String subtitle;
    private Activity activity;
    private ActionCallback listener;
    private ConfirmBinding binding;
    private boolean cancelable = false;

    private static void clearFields() {
        // Only valid while current is non-null; both callers check that first.
        current.title = null;
        current.message = null;
        current.subtitle = null;
        current.activity = null;
        current.listener = null;
        current.cancelable = false;
    }

    public static void dismissCurrent() {
        if (MessageDialog.current == null) {
            return;
        }
        try {
            MessageDialog.current.dismissAllowingStateLoss();
        } catch (Exception e) {
            AppLog.logException(e);
        }
        // current is cleared even if the dismissal threw.
        MessageDialog.current = null;
    }

    private void bindContent() {
        if (this.message == null) {
            this.binding.mainText.setVisibility(View.GONE);
        } else {
            this.binding.mainText.setText(this.message);
        }
        this.binding.subText.setText(this.subtitle == null ? "" : this.subtitle);

        // title labels the OK button and falls back to the OK string resource.
        this.binding.okButton
                .setText(this.title == null ? UiUtils.getStringSafe(ResourceIds.ok) : this.title);
        this.binding.cancelButton.setOnClickListener(v -> {
            var callback = this.listener;
            // The field is nulled before dismissing, so onDismiss, which reports onCancel for a
            // listener that is still set, does not fire a second callback.
            this.listener = null;
            dismissCurrent();
            callback.onCancel();
        });
        this.binding.okButton.setOnClickListener(v -> {
            var callback = this.listener;
            this.listener = null;
            dismissCurrent();
            callback.onConfirm();
        });
    }

    public static void show(String msg, AppCompatActivity a, ActionCallback callback) {
        if (current != null) {
            clearFields();
            dismissCurrent();
        }
        new ConfirmDialog.Builder() //
                .setListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        callback.onConfirm();
                    }

                    @Override
                    public void cancel() {
                        callback.onCancel();
                    }
                }).setShowTitle(true).setShowOk(true).setShowCancel(false).setShowSubtitle(true)
                .setSubtitle(msg).build().showDialog(a);
    }

    public static void showWithTitle(String title, String message, AppCompatActivity a,
            ActionCallback callback) {
        if (current != null) {
            clearFields();
            dismissCurrent();
        }
        new ConfirmDialog.Builder() //
                .setListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        callback.onConfirm();
                    }

                    @Override
                    public void cancel() {
                        callback.onCancel();
                    }
                }).setShowTitle(true).setShowOk(true).setShowCancel(true).setShowSubtitle(true)
                .setTitle(title).setSubtitle(message).build().showDialog(a);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // cancelable starts false, so back press and outside touch do not dismiss this dialog.
        setCancelable(this.cancelable);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Material_Dialog);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Any dismissal other than the two buttons, which clear the listener first, is reported as
        // onCancel.
        if (this.listener != null) {
            this.listener.onCancel();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Inflates without a parent through the fragment's own inflater; bindContent runs before
        // the view is returned.
        this.binding = ConfirmBinding.inflate(getLayoutInflater());
        LinearLayout root = this.binding.getRoot();
        bindContent();
        return root;
    }
}
