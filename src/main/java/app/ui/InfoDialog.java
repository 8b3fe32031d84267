/*
 * A top-anchored banner dialog that shows an optional title and a message taken from the arguments
 * newInstance stores. onCreate reads the arguments, onViewCreated fills the views and makes any
 * tap on the content dismiss the dialog, and onStart shapes the window.
 */
package app.ui;

import app.ids.StyleIds;

import app.databinding.InfoBinding;

import app.ui2.Dismissible;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class InfoDialog extends Dismissible {

    private InfoBinding binding;
    private String title = "";
    private String message = "";

    private void bindText() {
        // An empty title hides the title view; a missing or null title argument also ends up
        // empty.
        if (this.title == null || this.title.isEmpty()) {
            binding.titleText.setVisibility(View.GONE);
        } else {
            binding.titleText.setVisibility(View.VISIBLE);
            binding.titleText.setText(this.title);
        }
        binding.messageText.setText(this.message);
    }

    public static InfoDialog newInstance(String title, String msg) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("msg", msg);

        InfoDialog d = new InfoDialog();
        d.setArguments(args);
        return d;
    }

    private void bindClick() {
        this.binding.getRoot().setOnClickListener(v -> {
            dismissSelf();
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, StyleIds.infoDialog);

        if (getArguments() != null) {
            // Bundle.getString with a default returns "" both for a missing key and for a null
            // value, so title and message are never null after this.
            this.title = getArguments().getString("title", "");
            this.message = getArguments().getString("msg", "");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.binding = InfoBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding after the view is destroyed keeps the fragment from holding old
        // views.
        binding = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog d = getDialog();
        if (d != null) {
            Window w = d.getWindow();
            w.setGravity(Gravity.TOP);
            WindowManager.LayoutParams p = w.getAttributes();
            p.width = ViewGroup.LayoutParams.MATCH_PARENT;
            p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // The flags are replaced, not added to; FLAG_NOT_FOCUSABLE leaves focus and the
            // keyboard with the window behind and also lets touches outside the banner pass
            // through to it.
            p.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            w.setAttributes(p);
            w.setWindowAnimations(StyleIds.infoAnimation);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindText();

        bindClick();
    }
}
