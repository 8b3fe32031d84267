/*
 * Shows an alert whose fields the caller sets before display; type picks one of four layouts and
 * bindViews fills the texts and routes button taps to listener2. Two static helpers show a message
 * dialog: one for a resource id, reusing a cached instance per id, and one for an arbitrary
 * argument with a tip title. In retry mode the primary button closes this dialog and opens a
 * second one with the retry texts, whose result is forwarded to this dialog's listener2.
 */
package app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.callback.ActionCallback;

import java.util.HashMap;

import app.ui2.Dismissible;
import app.ids.LayoutIds;
import app.ids.StyleIds;
import app.ids.ViewIds;
import app.resources.ResourceIds;
import app.resources.ResourceStrings;
import app.promo.UiUtils;
import app.util.StringUtils;

/**
 * Simple alert dialog with title and message
 */
public class DialogBuilder extends Dismissible {

    /**
     * One dialog per resource id, kept across calls so a repeat of the same id reuses the same
     * instance.
     */
    static HashMap<Integer, DialogBuilder> dialogs = new HashMap<Integer, DialogBuilder>();

    public String title;
    public String message;
    public String okText;
    public String cancelText;

    public boolean hasRetry = false;
    public boolean showClose = false;
    public boolean singleLine;
    public ActionCallback listener2;

    View view;

    /**
     * Example: the first call for an id builds a type 3 dialog with no title and caches it; a
     * second call dismisses that instance and shows it again with the message built the first
     * time.
     */
    public static void showResourceMessage(Activity activity, int id) {
        if (UiUtils.isActivityGone(activity)) {
            return;
        }

        DialogBuilder dialog = null;
        if (dialogs.containsKey(id)) {
            dialog = dialogs.get(id);
            dismissSafely(dialog);
        }

        // Null only when the id was not cached, so a reused dialog keeps its earlier message.
        if (dialog == null) {
            dialog = new DialogBuilder(3);
            dialog.title = null;
            dialog.message = ResourceStrings.formatString(id);
        }

        dialog.showDialog(activity);
        dialogs.put(id, dialog);
    }

    /**
     * Not cached, so each call creates and shows a new dialog.
     */
    public static void showMessage(Activity activity, Object argument) {
        if (UiUtils.isActivityGone(activity)) {
            return;
        }

        DialogBuilder dialog = new DialogBuilder(3);
        dialog.title = ResourceStrings.formatString(ResourceIds.TIP_TITLE);

        dialog.message = ToastUtil.resolveText(argument);
        dialog.showDialog(activity);
    }

    /**
     * Turns on the retry path; the primary button then calls showRetry instead of onCancel.
     */
    public void setRetryInfo(String message, String ok, String cancel) {
        this.hasRetry = true;
        retryMessage = message;
        retryOkText = ok;
        retryCancelText = cancel;
    }

    public String retryMessage;
    public String retryOkText;
    public String retryCancelText;

    /**
     * The retry dialog is shown before its listener is set; this works because listener2 is read
     * only when a button is tapped.
     */
    void showRetry() {
        DialogBuilder dialog = new DialogBuilder(1);
        dialog.okText = retryOkText;
        dialog.cancelText = retryCancelText;
        dialog.message = retryMessage;
        dialog.showDialog(requireActivity());

        // Inside this anonymous class, listener2 refers to the enclosing dialog's field, so the
        // retry dialog's outcome reaches the original caller.
        dialog.listener2 = new ActionCallback() {
            @Override
            public void onConfirm() {
                if (listener2 != null) {
                    listener2.onConfirm();
                }
            }

            @Override
            public void onCancel() {
                if (listener2 != null) {
                    listener2.onCancel();
                }
            }
        };
    }

    /**
     * Leaves type at its default of 1.
     */
    public DialogBuilder() {
    }

    public DialogBuilder(int type) {
        this.type = type;
    }

    /**
     * 2, 3 and 4 pick their own layouts; any other value uses the type 1 layout.
     */
    int type = 1;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setStyle(STYLE_NO_TITLE, StyleIds.DIALOG);
        setCancelable(false);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle state) {
        if (type == 2) {
            view = inflater.inflate(LayoutIds.TYPE_2, null);
        } else if (type == 3) {
            view = inflater.inflate(LayoutIds.TYPE_3, null);
        } else if (type == 4) {
            view = inflater.inflate(LayoutIds.TYPE_4, null);
        } else {
            view = inflater.inflate(LayoutIds.TYPE_1, null);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews();
    }

    void bindViews() {
        // Title, primary button and close icon may be missing from a layout, hence the null checks
        // below; message and secondary button are used unchecked and must exist in every layout.
        TextView titleView = (TextView) view.findViewById(ViewIds.TITLE);
        TextView messageView = (TextView) view.findViewById(ViewIds.MESSAGE);
        TextView primaryBtn = (TextView) view.findViewById(ViewIds.BUTTON_PRIMARY);
        TextView linkBtn = (TextView) view.findViewById(ViewIds.BUTTON_SECONDARY);
        ImageView closeIcon = (ImageView) view.findViewById(ViewIds.CLOSE_ICON);

        // okText labels the secondary button and cancelText the primary one; an empty value keeps
        // the layout's own text.
        if (!StringUtils.isEmpty(okText)) {
            linkBtn.setText(okText);
        }

        messageView.setText(message);

        if (titleView != null) {
            // Only null hides the title; an empty string still shows an empty title view.
            if (title != null) {
                titleView.setText(title);
                titleView.setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.GONE);
            }
        }
        if (primaryBtn != null) {
            if (!StringUtils.isEmpty(cancelText)) {
                primaryBtn.setText(cancelText);
            }
            // Closes first, then either reports onCancel or, in retry mode, opens the retry dialog
            // without reporting.
            primaryBtn.setOnClickListener(v -> {
                dismissSelf();

                if (!hasRetry) {
                    if (listener2 != null) {
                        listener2.onCancel();
                    }
                } else {
                    showRetry();
                }
            });
        }

        // Closes and reports onConfirm.
        linkBtn.setOnClickListener(v -> {
            dismissSelf();

            if (listener2 != null) {
                listener2.onConfirm();
            }
        });

        if (closeIcon != null) {
            // The close icon only dismisses and does not notify listener2.
            closeIcon.setVisibility(showClose ? View.VISIBLE : View.GONE);
            if (showClose) {
                closeIcon.setOnClickListener(v -> dismissSelf());
            }
        }

        applyLines();
    }

    /**
     * Runs after the message text is set and restricts it to one line when singleLine is true.
     */
    void applyLines() {
        if (singleLine) {
            TextView messageView = (TextView) view.findViewById(ViewIds.MESSAGE);
            messageView.setLines(1);
        }
    }
}
