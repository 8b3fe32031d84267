/*
 * Drives the complaint form and account deletion against the test backend. content gives the
 * inflated root so generated bindings can attach to it. A complaint must reach server.feedback
 * with its category label before the text; deletion refuses a wrong phrase with a toast and no
 * dialog, while the right one opens a ConfirmDialog whose OK removes the server's user and logs
 * out. The last test checks that the dialog survives a recreation with its OK button visible.
 */
package com.welbelio.brivivo.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.account.AccountManager;
import app.binding.EditRowBinding;
import app.binding.FormLayoutBinding;
import app.ui.ConfirmDialog;

import backend.BackendTest;

import com.galdevik.exceler.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The complaint form reaches the backend; deleting the account needs the typed phrase and then removes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ComplaintAndDeleteTest extends BackendTest {

    private static View content(AppCompatActivity activity) {
        // The first child of android.R.id.content is the layout set as the content view.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void aComplaintIsSent() throws Exception {
        ComplaintActivity activity = Robolectric.buildActivity(ComplaintActivity.class).setup().get();
        FormLayoutBinding form = FormLayoutBinding.bind(content(activity));
        form.violenceItem.performClick();
        form.contentInput.setText("模板里有血腥图片");
        form.contactInput.setText("13800001111");
        form.submitButton.performClick();
        waitFor(activity::isFinishing);
        // The chosen category's label is joined to the text with a comma, and type is sent as 2
        // for this choice.
        assertEquals("血腥暴力,模板里有血腥图片", server.feedback.get(0).get("content"));
        assertEquals("2", server.feedback.get(0).get("type"));
    }

    @Test
    public void deletingNeedsThePhraseAndRemovesTheAccount() throws Exception {
        appLoginWithProfile();
        AccountManager am = AccountManager.getInstance();
        // Exactly one user exists on the server before deleting.
        assertEquals(1, server.users.size());

        DeleteAccountActivity activity = Robolectric.buildActivity(DeleteAccountActivity.class).setup().get();
        EditRowBinding row = EditRowBinding.bind(content(activity));
        // A phrase other than the required one gets a toast naming that phrase, and no dialog is
        // added.
        row.confirmInput.setText("确定注销");
        row.confirmButton.performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请输入：我已知晓并放弃账户权益", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());

        row.confirmInput.setText("我已知晓并放弃账户权益");
        row.confirmButton.performClick();
        // The confirmation is added by a commit, so it is polled for.
        waitFor(() -> !activity.getSupportFragmentManager().getFragments().isEmpty());
        Fragment dialog = activity.getSupportFragmentManager().getFragments().get(0);
        dialog.requireView().findViewById(R.id.confirm_ok).performClick();
        waitFor(activity::isFinishing);
        assertTrue(server.users.isEmpty());
        assertFalse(am.isLoggedIn());
    }

    @Test
    public void theDeleteConfirmationKeepsItsOkButtonWhenTheScreenIsRecreated() throws Exception {
        appLoginWithProfile();
        ActivityController<DeleteAccountActivity> controller = Robolectric.buildActivity(DeleteAccountActivity.class).setup();
        EditRowBinding row = EditRowBinding.bind(content(controller.get()));
        row.confirmInput.setText("我已知晓并放弃账户权益");
        row.confirmButton.performClick();
        waitFor(() -> !controller.get().getSupportFragmentManager().getFragments().isEmpty());

        // Recreation destroys and rebuilds the activity; the restored fragment must still be a
        // ConfirmDialog with its OK button visible.
        controller.recreate();
        waitFor(() -> !controller.get().getSupportFragmentManager().getFragments().isEmpty());
        Fragment dialog = controller.get().getSupportFragmentManager().getFragments().get(0);
        assertTrue(dialog instanceof ConfirmDialog);
        assertEquals(View.VISIBLE, dialog.requireView().findViewById(R.id.confirm_ok).getVisibility());
    }
}
