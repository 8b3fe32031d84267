/*
 * Shows a notice that something is already registered and picks its text from the "type" argument
 * that newInstance stores. onViewCreated fills the text and wires both buttons once onCreateView
 * has inflated the binding.
 */
package app.ui;

import app.databinding.BindNoticeBinding;

import app.ui2.Dismissible;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BindNoticeDialog extends Dismissible {

    private BindNoticeBinding binding;


    private void updateMessage() {
        // Without arguments, as when the dialog is built directly instead of through newInstance,
        // the layout's own text stays.
        if (getArguments() == null) {
            return;
        }
        // Type 2 selects the first message; any other value, including the default 4 when the key
        // is absent, selects the second.
        int type = getArguments().getInt("type", 4);
        if (type == 2) {
            this.binding.messageText.setText("该手机号已注册，如需继续绑定请更换手机号或联系客服");
        } else {
            this.binding.messageText.setText("该微信号已注册，如需继续绑定请更换微信或联系客服");
        }
    }

    public static BindNoticeDialog newInstance(int type) {
        BindNoticeDialog dialog = new BindNoticeDialog();

        // 在这里向 dialog 的参数中写数据
        Bundle args = new Bundle();
        args.putInt("type", type);
        dialog.setArguments(args);
        return dialog;
    }

    private void bindListeners() {
        // Both buttons behave alike: the dialog is dismissed first, then the inherited listener
        // gets onCancel.
        binding.firstButton.setOnClickListener(v -> {
            this.dismissSelf();
            this.listener.onCancel();
        });
        binding.secondButton.setOnClickListener(v -> {
            this.dismissSelf();
            this.listener.onCancel();
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = BindNoticeBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateMessage();
        bindListeners();
    }
}
