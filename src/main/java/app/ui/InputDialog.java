/*
 * Shows a non-cancellable text input dialog on the given activity and reports the entered text, or
 * a cancel, through InputCallback. getInstance lazily creates one shared instance, which holds no
 * state.
 */
package app.ui;

import app.ids.LayoutIds;
import app.ids.StyleIds;
import app.ids.ViewIds;

import app.promo.UiUtils;

import app.callback.InputCallback;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

public class InputDialog {
    private static InputDialog instance;

    public static InputDialog getInstance() {
        if (instance == null) {
            instance = new InputDialog();
        }
        return instance;
    }

    public void show(Activity context, @StringRes int message, String hint,
            @NonNull InputCallback<String> callback) {
        AlertDialog.Builder b = new AlertDialog.Builder(context, StyleIds.inputDialog);
        b.setView(LayoutIds.inputDialog);
        AlertDialog dialog = b.create();
        // Views set through setView only exist after show(), so the lookups below must come after
        // this call.
        dialog.show();
        dialog.setCancelable(false);

        TextView textView = dialog.findViewById(ViewIds.inputTitle);
        // A message of 0 or below keeps the layout's own title text.
        if (message > 0) {
            textView.setText(message);
        }

        TextView ok = dialog.findViewById(ViewIds.inputConfirm);
        TextView cancel = dialog.findViewById(ViewIds.inputCancel);
        EditText e = dialog.findViewById(ViewIds.inputEdit);
        e.setFocusable(true);
        e.setFocusableInTouchMode(true);
        // hint is set as real text, not as a hint, so an unchanged field returns it from onInput.
        e.setText(hint);
        UiUtils.focusAndShowKeyboard(e);

        ok.setOnClickListener(v -> {
            UiUtils.dismissDialog(dialog);
            String text = e.getText().toString();
            callback.onInput(text);
        });

        cancel.setOnClickListener(v -> {
            UiUtils.dismissDialog(dialog);
            callback.onCancel();
        });

    }
}
