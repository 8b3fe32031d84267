/*
 * Checks the privacy screen's section list and its two buttons. The static sections are assigned
 * before the activity is built, and the list is laid out by hand so it creates rows to read. The
 * first row's title is numbered from 1; agree sets RESULT_OK and finishes, decline only finishes.
 */
package com.priratra.globallibs.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.editor.Ids;
import app.policy.PolicyItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** The privacy screen lists the policy sections; agree answers OK, decline leaves the app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrivacyActivityTest {

    @Test
    public void agreeAndDecline() {
        PrivacyActivity.sections = PolicyItem.values();
        PrivacyActivity activity = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        RecyclerView list = activity.findViewById(Ids.rv_sections);
        // measure(0, 0) is unspecified in both directions; with the explicit layout the
        // RecyclerView gets a size and binds its first rows.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        TextView first = list.getChildAt(0).findViewById(Ids.tv_section_title);
        assertEquals("1." + PolicyItem.values()[0].getTitle(), first.getText().toString());
        activity.findViewById(Ids.btn_agree).performClick();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());

        PrivacyActivity other = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        // The second screen reuses the sections assigned above.
        other.findViewById(Ids.btn_decline).performClick();
        assertTrue(other.isFinishing());
    }
}
