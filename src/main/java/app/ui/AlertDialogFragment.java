/*
 * Shows a confirm dialog whose texts and type are packed into a Bundle by the factory methods and
 * read back into fields in onCreate; onViewCreated then fills the bound views and wires the two
 * buttons. A type of 1 hides the title and 3 hides the cancel button. When a second description is
 * supplied, cancel opens a follow-up dialog built from the second set of texts, passing on the
 * same listener, instead of reporting cancel. The factories must be used, because the fields are
 * filled only from the arguments.
 */
package app.ui;

import app.resources.ResourceIds;
import app.ids.StyleIds;
import app.ui2.Dismissible;
import app.ui.databinding.AlertDialogBinding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A simple two-state alert dialog
 */
public class AlertDialogFragment extends Dismissible {
    /**
     * 1 hides the title, 3 hides the cancel button, and any other value shows both; it is 1 when
     * the key is missing and 0 when there are no arguments at all.
     */
    private int alertType;

    private String title;
    private String desc;
    private String okText;
    private String cancelText;

    /**
     * Second-stage texts; only desc2 being non-null decides whether cancel chains to a follow-up
     * dialog.
     */
    private String title2;
    private String desc2;
    private String ok2Text;
    private String cancel2Text;

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is valid only while the view exists.
     */
    private AlertDialogBinding binding;

    private void bindContent() {
        // Views hidden here still receive their text below, so switching visibility back later
        // shows the right label.
        switch (alertType) {
            case 1:
                binding.titleView.setVisibility(View.GONE);
                break;
            case 3:
                binding.cancelButton.setVisibility(View.GONE);
        }

        binding.titleView.setText(title);
        binding.descView.setText(desc);
        binding.okButton.setText(okText);
        binding.cancelButton.setText(cancelText);
    }

    /**
     * The keys written here must match those read in onCreate, and arguments set this way are
     * restored by Android when the fragment is recreated.
     */
    public static AlertDialogFragment newInstance(int type,
                                                  String title,
                                                  String desc,
                                                  String ok,
                                                  String cancel,
                                                  String title2,
                                                  String desc2,
                                                  String ok2,
                                                  String cancel2) {
        Bundle args = new Bundle();
        args.putInt("alertType", type);
        args.putString("titleStr", title);
        args.putString("descStr", desc);
        args.putString("okStr", ok);
        args.putString("cancelStr", cancel);

        args.putString("title2Str", title2);
        args.putString("desc2Str", desc2);
        args.putString("ok2Str", ok2);
        args.putString("cancel2Str", cancel2);

        AlertDialogFragment fragment = new AlertDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Passing null for the second stage means desc2 stays null, so cancel just closes the dialog.
     */
    public static AlertDialogFragment newSimpleInstance(int type,
            String title,
            String desc,
            String ok,
            String cancel) {
        return newInstance(type, title, desc, ok, cancel, null, null, null, null);
    }

    private void bindButtons() {
        // With no second stage, cancel reports onCancel and closes; otherwise the listener is not
        // called now but is handed to the follow-up, whose own buttons report the final choice.
        // The follow-up comes from newSimpleInstance, so it never chains again.
        binding.cancelButton.setOnClickListener(v -> {
            if (desc2 == null) {
                if (listener != null) {
                    listener.onCancel();
                }

                dismissSelf();
            } else {
                AlertDialogFragment fragment = AlertDialogFragment
                        .newSimpleInstance(alertType, title2, desc2, ok2Text, cancel2Text);
                fragment.showDialogWithListener(requireActivity(), listener);
                dismissSelf();
            }
        });
        // Confirm always reports onConfirm and closes, even when a second stage is configured.
        binding.okButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onConfirm();
            }

            dismissSelf();
        });
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setStyle(STYLE_NO_TITLE, StyleIds.DIALOG);
        // Back presses and outside taps cannot close it, so only the buttons end the dialog.
        setCancelable(false);

        Bundle args = getArguments();
        if (args != null) {
            alertType = args.getInt("alertType", 1);
            // Bundle.getString with a default also returns the default when the stored value is
            // null, so a null title, ok or cancel from a factory still shows the resource text.
            title = args.getString("titleStr", getString(ResourceIds.DEFAULT_TITLE));
            desc = args.getString("descStr", "");
            okText = args.getString("okStr", getString(ResourceIds.DEFAULT_OK));
            cancelText = args.getString("cancelStr", getString(ResourceIds.DEFAULT_CANCEL));

            title2 = args.getString("title2Str");
            desc2 = args.getString("desc2Str");
            ok2Text = args.getString("ok2Str");
            cancel2Text = args.getString("cancel2Str");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to the container here; the returned root is attached by the fragment.
        binding = AlertDialogBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding avoids holding the destroyed view hierarchy after the view is gone.
        binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both helpers read the binding, which onCreateView has already set by this point.
        bindContent();
        bindButtons();
    }
}
