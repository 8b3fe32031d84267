/*
 * Shows InputDialog on a fresh activity with a title resource and prefilled text, and captures
 * what its callback reports. Confirm must hand back the edited text and dismiss the dialog. Cancel
 * must call onCancel, deliver no text and also dismiss. The dialog is taken from Robolectric's
 * latest-dialog record, and the callback writes into the test's fields, which the assertions read.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.widget.EditText;
import android.widget.TextView;

import app.callback.InputCallback;
import app.ids.ViewIds;
import app.resources.ResourceIds;
import app.sdk.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InputDialogTest {
    /**
     * Instance fields start out null and false for every test, because JUnit creates a new test
     * instance for each test method.
     */
    private final String[] typed = new String[1];
    private final boolean[] cancelled = new boolean[1];

    private AlertDialog show() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // AppContext.context is set before show, so the dialog's context-dependent setup has an
        // application.
        AppContext.context = activity.getApplicationContext();
        InputDialog.getInstance().show(activity, ResourceIds.confirm, "report.docx", new InputCallback<String>() {
            @Override
            public void onInput(String text) {
                typed[0] = text;
            }

            @Override
            public void onCancel() {
                cancelled[0] = true;
            }
        });
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void confirmHandsBackWhatWasTyped() {
        AlertDialog dialog = show();
        EditText edit = dialog.findViewById(ViewIds.inputEdit);
        // The text passed to show prefills the edit field.
        assertEquals("report.docx", edit.getText().toString());
        // The title is the text of ResourceIds.confirm.
        assertEquals("确定", ((TextView) dialog.findViewById(ViewIds.inputTitle)).getText().toString());

        edit.setText("budget.docx");
        dialog.findViewById(ViewIds.inputConfirm).performClick();

        assertEquals("budget.docx", typed[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cancelClosesWithoutText() {
        AlertDialog dialog = show();
        dialog.findViewById(ViewIds.inputCancel).performClick();

        // Cancel must not call onInput, so the slot keeps its initial null.
        assertNull(typed[0]);
        assertEquals(true, cancelled[0]);
        assertFalse(dialog.isShowing());
    }
}
