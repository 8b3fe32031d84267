/*
 * Robolectric tests drive the feedback screen against the test server inherited from BackendTest,
 * whose `feedback` list records what was submitted. Each test opens a fresh activity, fills the
 * two text fields, clicks submit and waits for a visible outcome. It then checks the server's
 * records alongside the activity's state.
 */
package com.priratra.globallibs.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.EditText;

import app.editor.Ids;

import backend.BackendTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The feedback screen: a filled form reaches the backend; an empty one is refused there and then. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedbackActivityTest extends BackendTest {

    /**
     * `setup()` takes the activity through create, start and resume, so its views exist before any
     * `findViewById` call.
     */
    private FeedbackActivity open() {
        return Robolectric.buildActivity(FeedbackActivity.class).setup().get();
    }

    @Test
    public void aFilledFeedbackIsSent() throws Exception {
        FeedbackActivity activity = open();
        ((EditText) activity.findViewById(Ids.et_content)).setText("导出的表格打不开");
        ((EditText) activity.findViewById(Ids.et_contact)).setText("13800001111");
        activity.findViewById(Ids.btn_submit).performClick();
        // Finishing marks the end of the submit round-trip; asserting earlier could read an empty
        // list.
        waitFor(activity::isFinishing);
        // Exactly one record is expected, so a duplicate submission would also fail here.
        assertEquals(1, server.feedback.size());
        assertEquals("导出的表格打不开", server.feedback.get(0).get("content"));
        assertEquals("13800001111", server.feedback.get(0).get("contact"));
    }

    @Test
    public void anEmptyFeedbackIsNotSent() throws Exception {
        FeedbackActivity activity = open();
        ((EditText) activity.findViewById(Ids.et_contact)).setText("13800001111");
        activity.findViewById(Ids.btn_submit).performClick();
        // The refusal shows only as a toast, so the test waits for one rather than for finishing.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请填写内容和联系方式", ShadowToast.getTextOfLatestToast());
        // Only the contact was filled, and the server list stays empty, so the request never left
        // the screen.
        assertTrue(server.feedback.isEmpty());
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void aRefusedFeedbackShowsTheErrorAndKeepsTheText() throws Exception {
        FeedbackActivity activity = open();
        // Only spaces pass the screen's own check, and the server refuses them.
        ((EditText) activity.findViewById(Ids.et_content)).setText("   ");
        ((EditText) activity.findViewById(Ids.et_contact)).setText("13800001111");
        activity.findViewById(Ids.btn_submit).performClick();
        // Waiting for either outcome means a wrong success ends the wait instead of stalling; the
        // asserts below tell which one happened.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null || activity.isFinishing());
        // A separate wait lets the loading dialog's removal settle before the check for its
        // absence.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("LoadingDialog") == null);
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());
        assertEquals("   ", ((EditText) activity.findViewById(Ids.et_content)).getText().toString());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("LoadingDialog"));
        assertTrue(server.feedback.isEmpty());
    }
}
