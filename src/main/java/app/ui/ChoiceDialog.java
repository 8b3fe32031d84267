/*
 * Shows a non-cancellable dialog with three buttons and reports the pressed one to callback as 1,
 * 2 or 3. Only the first button also closes the dialog; the other two leave it open for the caller
 * to handle.
 */
package app.ui;

import app.ids.LayoutIds;
import app.ids.StyleIds;
import app.ids.ViewIds;
import app.ui2.Dismissible;
import app.callback.BoolCallback;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Dialog offering three choices
 */
public class ChoiceDialog extends Dismissible {

    /**
     * Inflated root kept for bindListeners to look up the buttons.
     */
    View view;
    /**
     * Must be set before any button is tapped, since the click handlers call it without a null
     * check.
     */
    public BoolCallback<Integer> callback;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setStyle(STYLE_NO_TITLE, StyleIds.DIALOG);
        setCancelable(false);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle state) {

        view = inflater.inflate(LayoutIds.CHOICE, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindListeners();
    }

    void bindListeners() {
        TextView btn1 = (TextView) view.findViewById(ViewIds.BUTTON_PRIMARY);
        TextView btn2 = (TextView) view.findViewById(ViewIds.BUTTON_MIDDLE);
        TextView btn3 = (TextView) view.findViewById(ViewIds.BUTTON_LINK);

        // setFlags replaces all of the text paint's flags with just the underline flag rather than
        // adding it.
        btn3.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // Closes before reporting 1; buttons 2 and 3 report without closing.
        btn1.setOnClickListener(v -> {
            dismissSelf();
            callback.onResult(1);
        });
        btn2.setOnClickListener(v -> {
            callback.onResult(2);
        });
        btn3.setOnClickListener(v -> {
            callback.onResult(3);
        });
    }
}
