package com.welbelio.brivivo.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.MessageDialogFragment;
import app.res.IdRes;
import app.sdk.AppContext;

import backend.AccountPart;
import backend.BackendServer;
import backend.BackendTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** Customer service: the hot questions come from the backend and open in a dialog; the chat page loads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomerServiceActivityTest extends BackendTest {

    @Test
    public void hotQuestionsOpenTheirAnswer() throws Exception {
        for (BackendServer.Part part : server.parts)
            if (part instanceof AccountPart)
                ((AccountPart) part).addHotQuestion(AppContext.hotKey, "如何导出PDF", "在文档页点右上角的导出");
        // setup() takes the activity through create, start and resume, so its request for the list
        // is already under way when the wait below begins.
        CustomerServiceActivity activity = Robolectric.buildActivity(CustomerServiceActivity.class).setup().get();
        RecyclerView list = activity.findViewById(IdRes.mainRecyclerList);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The row arrives after setup, so measuring and laying out the list by hand makes sure it
        // exists as a child view before getChildAt(0) is called.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(0).performClick();
        waitFor(() -> activity.getSupportFragmentManager().getFragments().size() > 0);
        // get(0) assumes the answer dialog is the first fragment the activity's manager lists.
        Fragment shown = activity.getSupportFragmentManager().getFragments().get(0);
        assertTrue(shown instanceof MessageDialogFragment);
        assertEquals("在文档页点右上角的导出", shown.getArguments().getString("content"));
    }

    @Test
    public void theChatPageLoadsForTheVisitor() {
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class).setup().get();
        WebView web = activity.findViewById(IdRes.webViewId);
        String url = Shadows.shadowOf(web).getLastLoadedUrl();
        // Passing url as the message shows the real address when the check fails; only the page
        // prefix and the presence of visitor_name are checked, not its value.
        assertTrue(url, url.startsWith("https://www.support-desk.example/chat/kefuchat.html?") && url.contains("visitor_name="));
    }
}
