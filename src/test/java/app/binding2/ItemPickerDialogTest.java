/*
 * Shows ItemPickerDialog on a FragmentActivity with a title, the action numbers to hide and a
 * choice callback. It then checks the title text and that items 2 and 5 are GONE while item 6
 * stays VISIBLE. Clicking item 6 must report 6 to the callback and leave no fragment under the
 * dialog's class-name tag.
 */
package app.binding2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.editor.Ids;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ItemPickerDialogTest {

    @Test
    public void hidesTheListedActionsAndReportsTheChosenOne() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        // Array so the callback lambda can store the chosen index; 0 means nothing was reported.
        int[] chosen = {0};
        ItemPickerDialog dialog = new ItemPickerDialog();
        // The PDF menu hides "file info" (2) and "to PDF" (5).
        dialog.show(activity, "manual.pdf", new int[]{2, 5}, false, index -> chosen[0] = index);
        // show commits a transaction; executing it and idling the looper creates the dialog's view
        // before requireView.
        activity.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();

        View root = dialog.requireView();
        assertEquals("manual.pdf", ((TextView) root.findViewById(Ids.tvTitle)).getText().toString());
        assertEquals(View.GONE, root.findViewById(Ids.item2).getVisibility());
        assertEquals(View.GONE, root.findViewById(Ids.item5).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(Ids.item6).getVisibility());

        // "PDF to Word" is the sixth action.
        root.findViewById(Ids.item6).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        assertEquals(6, chosen[0]);
        // Looked up by the class-name tag the dialog is shown under; null means the dialog removed
        // itself after reporting the choice.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(ItemPickerDialog.class.getName()));
    }
}
