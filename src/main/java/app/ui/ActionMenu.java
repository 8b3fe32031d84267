package app.ui;

import android.app.Activity;
import android.app.AlertDialog;

import app.resources.ResourceIds;

import java.util.function.Consumer;

/**
 * The editor's error menu: 1 closes the editor, 2 closes it and opens the cloud documents, 3 opens
 * customer service. The chosen action goes to onAction.
 */
public class ActionMenu {
    public Consumer<Integer> onAction;
    private AlertDialog dialog;

    public void show(Activity activity) {
        String[] items = {
                activity.getString(ResourceIds.menuCloseEditor),
                activity.getString(ResourceIds.menuCloseAndOpenCloud),
                activity.getString(ResourceIds.menuCustomerService)};
        dialog = new AlertDialog.Builder(activity)
                .setTitle(ResourceIds.menuEditorError)
                .setItems(items, (d, which) -> {
                    // With no onAction the choice is dropped, though the dialog still closes.
                    if (onAction != null) {
                        // which counts from 0, so the items map to actions 1, 2 and 3 in their
                        // listed order.
                        onAction.accept(which + 1);
                    }
                })
                .create();
        dialog.show();
    }

    /**
     * Can be called before show or twice. It dismisses only a showing dialog and always drops the
     * reference.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
