package com.galdevik.exceler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.dialog.PrivacyDialogFragment;

import backend.BackendTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** WeChat login asks for the agreement first; with it given, a phone without WeChat is told so. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WechatLoginActivityTest extends BackendTest {

    @Test
    public void wechatLoginNeedsTheAgreementAndWechat() throws Exception {
        WechatLoginActivity activity = Robolectric.buildActivity(WechatLoginActivity.class).setup().get();
        activity.findViewById(R.id.wechatLoginButton).performClick();
        waitFor(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof PrivacyDialogFragment));
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof PrivacyDialogFragment));

        WechatLoginActivity other = Robolectric.buildActivity(WechatLoginActivity.class).setup().get();
        other.findViewById(R.id.agreementLayout).performClick();
        other.findViewById(R.id.wechatLoginButton).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请安装微信", ShadowToast.getTextOfLatestToast());
        assertFalse(other.isFinishing());
    }
}
