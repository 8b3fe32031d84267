/*
 * A configurable confirm dialog: Builder collects visibility flags, texts and a ConfirmListener,
 * the private constructor copies them into fields, and onCreateView applies them through
 * setupViews. Every dismissal through dismissSelf reports onNeutral, each showDialog call reports
 * onExtra, and the two buttons add onConfirm or cancel after dismissing. Back press and outside
 * touch do not cancel the dialog, so the buttons are its way out.
 */
package app.ui;

import app.ids.StyleIds;

import app.databinding.ConfirmBinding;

import app.ui2.Dismissible;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;

public class ConfirmDialog extends Dismissible {

    private ConfirmBinding binding;

    // 可配置的内容
    private boolean showTitle;
    private boolean showOk;
    private boolean showCancel;
    private boolean showSubtitle;

    private String titleText;
    private String subtitleText;
    private String okText;
    private String cancelText;

    private ConfirmListener listener;

    /**
     * Flags only hide views: a true flag leaves the layout's own visibility, and a null text
     * leaves the layout's own text.
     */
    private void setupViews() {
        if (!showTitle) {
            binding.mainText.setVisibility(View.GONE);
        }
        if (!showOk) {
            binding.okButton.setVisibility(View.GONE);
        }
        if (!showCancel) {
            binding.cancelButton.setVisibility(View.GONE);
        }
        if (!showSubtitle) {
            binding.subText.setVisibility(View.GONE);
        }

        if (titleText != null)
            binding.mainText.setText(titleText);
        if (subtitleText != null)
            binding.subText.setText(subtitleText);
        if (okText != null)
            binding.okButton.setText(okText);
        if (cancelText != null)
            binding.cancelButton.setText(cancelText);

        // Order per click: dismissSelf runs super.dismissSelf and then onNeutral, and only
        // afterwards onConfirm, so a listener sees onNeutral before onConfirm.
        binding.okButton.setOnClickListener(v -> {
            dismissSelf();
            if (listener != null) {
                listener.onConfirm();
            }
        });

        // Same order here: onNeutral first, then cancel.
        binding.cancelButton.setOnClickListener(v -> {
            dismissSelf();
            if (listener != null) {
                listener.cancel();
            }
        });
    }

    @Override
    public void dismissSelf() {
        super.dismissSelf();
        if (listener != null) {
            listener.onNeutral();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect when called before the dialog is created, which is why it
        // sits in onCreate.
        setStyle(STYLE_NO_TITLE, StyleIds.confirmDialog);
        setCancelable(false);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature has to come before the dialog gets its content, so it runs right after
        // the dialog is created.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = StyleIds.confirmAnimation;
        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ConfirmBinding.inflate(inflater);
        setupViews();
        return binding.getRoot();
    }

    @Override
    public void showDialog(Activity activity) {
        // onExtra fires once per call, after the base show call returns.
        super.showDialog(activity);
        if (listener != null) {
            listener.onExtra();
        }
    }

    /**
     * Only onConfirm is required; the other three callbacks default to doing nothing.
     */
    public interface ConfirmListener {
        void onConfirm();

        default void onNeutral() {
        }

        default void onExtra() {
        }

        default void cancel() {
        }
    }

    public static class Builder {
        /**
         * Defaults: title, OK button and subtitle shown, cancel button hidden, no texts and no
         * listener.
         */
        private boolean showTitle = true;
        private boolean showOk = true;
        private boolean showCancel = false;
        private boolean showSubtitle = true;

        private String titleText;
        private String subtitleText;
        private String okText;
        private String cancelText;

        private ConfirmListener listener;

        public Builder setShowTitle(boolean showTitle) {
            this.showTitle = showTitle;
            return this;
        }

        public Builder setShowOk(boolean showOk) {
            this.showOk = showOk;
            return this;
        }

        public Builder setShowCancel(boolean showCancel) {
            this.showCancel = showCancel;
            return this;
        }

        public Builder setShowSubtitle(boolean showSubtitle) {
            this.showSubtitle = showSubtitle;
            return this;
        }

        public Builder setTitle(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public Builder setSubtitle(String subtitleText) {
            this.subtitleText = subtitleText;
            return this;
        }

        public Builder setListener(ConfirmListener listener) {
            this.listener = listener;
            return this;
        }

        public ConfirmDialog build() {
            return new ConfirmDialog(this);
        }
    }

    // 构造函数私有，必须通过 Builder 创建
    private ConfirmDialog(Builder builder) {
        // Copies every Builder field, so changing the Builder after build() does not affect this
        // dialog.
        this.listener = builder.listener;

        this.showTitle = builder.showTitle;
        this.showOk = builder.showOk;
        this.showCancel = builder.showCancel;
        this.showSubtitle = builder.showSubtitle;

        this.titleText = builder.titleText;
        this.subtitleText = builder.subtitleText;
        this.okText = builder.okText;
        this.cancelText = builder.cancelText;
    }

    public ConfirmDialog() {
        // The framework recreates fragments through a public no-argument constructor; such an
        // instance gets the Builder defaults, since none of the configuration is stored in the
        // fragment's arguments.
        this(new Builder());
    }
}
