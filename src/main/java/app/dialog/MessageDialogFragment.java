/*
 * Bottom-sheet dialog that shows a title and a body text, with an icon that closes it. newInstance
 * stores both strings in the argument bundle, onCreate reads them back with empty-string defaults,
 * and onViewCreated puts them into the inflated binding and wires the close icon.
 */
package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.binding.ImageTextBinding;

import app.dialog2.VipBottomSheetDialog;

public class MessageDialogFragment extends VipBottomSheetDialog {

    /**
     * Both default to empty, so the views show nothing when no arguments were set.
     */
    private String title = "";
    private String content = "";

    private ImageTextBinding binding;

    private void onCloseClicked(View view) {
        dismissWhenResumed();
    }

    public static MessageDialogFragment newInstance(String title, String content) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("content", content);
        MessageDialogFragment fragment = new MessageDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void bindClose() {
        binding.icon.setOnClickListener(this::onCloseClicked);
    }

    private void bindTexts() {
        // The title goes into secondaryText and the content into label.
        binding.secondaryText.setText(this.title);
        binding.label.setText(this.content);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.title = getArguments().getString("title", "");
            this.content = getArguments().getString("content", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ImageTextBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding is cleared when the view is destroyed so it no longer holds the destroyed
        // view hierarchy.
        binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindTexts();
        bindClose();

    }
}
