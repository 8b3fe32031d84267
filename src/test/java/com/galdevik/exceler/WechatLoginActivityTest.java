/*
 * Covers WeChat login: the login button shows the privacy dialog until the agreement is ticked,
 * and once it is, a phone without WeChat gets a toast while the screen stays open. The second test
 * registers a callback through the payment helper's login-code request, then hands a mini-program
 * response to WXEntryActivity and expects onSuccess to receive the response's extMsg unchanged.
 * The callback must be registered before the entry activity handles the response.
 */
package com.galdevik.exceler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.callback.SdkCallback;
import app.dialog.PrivacyDialogFragment;
import app.sdk.AppLog;

import backend.BackendTest;

import com.priratra.cnlibs.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** WeChat login asks for the agreement first; with it given, a phone without WeChat is told so; WeChat's answer reaches the caller. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WechatLoginActivityTest extends BackendTest {

    @Test
    public void wechatLoginNeedsTheAgreementAndWechat() throws Exception {
        WechatLoginActivity activity = Robolectric.buildActivity(WechatLoginActivity.class).setup().get();
        activity.findViewById(R.id.wechatLoginButton).performClick();
        // The dialog may be shown by a posted commit, so it is polled for.
        waitFor(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof PrivacyDialogFragment));
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof PrivacyDialogFragment));

        // A second screen has its agreement clicked first to reach the path beyond the agreement.
        WechatLoginActivity other = Robolectric.buildActivity(WechatLoginActivity.class).setup().get();
        other.findViewById(R.id.agreementLayout).performClick();
        other.findViewById(R.id.wechatLoginButton).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请安装微信", ShadowToast.getTextOfLatestToast());
        // The screen stays open after the toast, so the user can try again.
        assertFalse(other.isFinishing());
    }

    /** WeChat's part: the answer to the bridge's login-code request reaches its caller through the entry activity. */
    @Test
    public void theLoginCodeAnswerReachesTheCaller() {
        // A one-element array holds the result, since the anonymous callback cannot assign a
        // local.
        Object[] answer = new Object[1];
        AppLog.payHelper.requestLoginCode(new SdkCallback() {
            @Override
            public void onSuccess(Object result) {
                answer[0] = result;
            }

            @Override
            public void onCancel(Object result) {
            }

            @Override
            public void onError(Object error) {
            }
        });
        WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
        // The JSON is passed through unparsed: the callback must get this same string.
        resp.extMsg = "{\"action\":\"wx_login_success\",\"code\":\"wx-code\"}";
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        // onResp is called directly, as WeChat's answer arriving at the entry activity.
        entry.onResp(resp);
        assertEquals(resp.extMsg, answer[0]);
        assertTrue(entry.isFinishing());
    }
}
