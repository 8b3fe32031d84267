/*
 * Asks the user to confirm deleting one file; on confirm it removes the file from disk and reports
 * true through the callback. Call setFilePath before the dialog is shown, and setCallback if a
 * result is wanted. onAttach stores the host activity, and onCreateDialog builds the AlertDialog
 * with it.
 */
package app.document;

import app.ui2.Dismissible;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import app.callback.BoolCallback;

import app.resources.ResourceIds;

public class DeleteConfirmDialog extends Dismissible {

    public Activity activity;
    private BoolCallback<Boolean> callback;
    private String filePath;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast requires an Activity host; any other context throws ClassCastException here.
        this.activity = (Activity) context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        DeleteConfirmDialog self = this;
        builder.setMessage(ResourceIds.deleteConfirm).setPositiveButton(ResourceIds.confirm, (dialog, which) -> {
            // filePath must have been set before confirm, or the File constructor throws
            // NullPointerException.
            new java.io.File(self.filePath).delete();
            if (self.callback != null) {
                self.callback.onResult(true);
            }
        }).setNegativeButton(ResourceIds.cancel, (dialog, which) -> {

        });
        return builder.create();
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setCallback(BoolCallback<Boolean> callback) {
        this.callback = callback;
    }
}
