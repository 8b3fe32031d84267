/*
 * Runs the VIP screen against the test backend: plans loaded into its price fields, a WeChat
 * payment the user cancels, then the offer shown on back and paid by WeChat. WeChat is played by a
 * dynamic proxy set as ChatLauncher.api that records each request sent, and wechatAnswers takes
 * the oldest recorded PayReq and hands a PayResp with the chosen code to WXPayEntryActivity.
 * wechatInstalled must run before the purchase click so the request lands in its list. ordered
 * then looks in the server's call log for the prepay request with a given sku and price.
 */
package com.galdevik.exceler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.account.AccountManager;
import app.chat.ChatLauncher;
import app.sdk.AppLog;

import backend.BackendTest;

import com.priratra.cnlibs.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import dialog.CouponDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The VIP centre: the backend's plans, a WeChat purchase cancelled in WeChat, and the offer on the first back press paid by WeChat. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VipCenterTest extends BackendTest {

    @Test
    public void plansPurchaseStaysUnpaidAndBackOffersTheCoupon() throws Exception {
        appLogin();
        ActivityController<VipCenterActivity> c = Robolectric.buildActivity(VipCenterActivity.class);
        // The theme is set on the built activity before setup inflates its views.
        c.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        VipCenterActivity activity = c.setup().get();
        TextView price = activity.findViewById(R.id.priceText);
        // Plans arrive later, so the price field stays empty until they do.
        waitFor(() -> price.length() > 0);
        assertEquals("198", price.getText().toString());
        assertEquals("立即购买 ¥198", ((TextView) activity.findViewById(R.id.buyButton)).getText().toString());
        assertEquals("¥30", ((TextView) activity.findViewById(R.id.monthlyPrice)).getText().toString());

        activity.findViewById(R.id.yearlyTab).performClick();
        // An account that is not verified starts on WeChat Pay; the user cancels in WeChat, which answers its code.
        List<BaseReq> wechat = wechatInstalled();
        activity.findViewById(R.id.purchaseContainer).performClick();
        // -2 is the WeChat SDK's user-cancel code and 0 its success code.
        wechatAnswers(wechat, -2);
        waitFor(() -> "error: -2".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("error: -2", ShadowToast.getTextOfLatestToast());
        // The prepay for sku 11 at 98 was still sent: the order exists, yet the account stays
        // non-VIP and the screen open.
        assertTrue(ordered("11", "98"));
        assertFalse(AccountManager.getInstance().isVip());
        assertFalse(activity.isFinishing());

        // The first back press shows the coupon offer instead of closing the screen.
        activity.onBackPressed();
        CouponDialog[] offer = new CouponDialog[1];
        // Polls until a CouponDialog has a view, keeping it in a one-element array since the
        // lambda cannot assign a local.
        waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments())
                if (f instanceof CouponDialog && f.getView() != null) offer[0] = (CouponDialog) f;
            return offer[0] != null;
        });
        assertEquals("¥128", ((TextView) offer[0].requireView().findViewById(app.res.IdRes.tvOfferPrice)).getText().toString());
        assertFalse(activity.isFinishing());

        // The offer's WeChat choice pays the offer's plan by WeChat, and WeChat answers paid.
        offer[0].requireView().findViewById(app.res.IdRes.layoutOfferWechat).performClick();
        offer[0].requireView().findViewById(app.res.IdRes.btnOfferPay).performClick();
        wechatAnswers(wechat, 0);
        // The screen closes only after WeChat's paid answer has been handled.
        waitForTask(activity::isFinishing, 10);
        assertTrue(activity.isFinishing());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // The offer's order used sku 157 at 128, the price the offer showed.
        assertTrue(ordered("157", "128"));
    }

    /** WeChat on the device, as the app sees it: installed, and taking a request that passes the SDK's own check. */
    private static List<BaseReq> wechatInstalled() {
        List<BaseReq> sent = new ArrayList<>();
        // sendReq records the request and returns the SDK's own checkArgs, so a malformed request
        // is refused; among other boolean methods only isWXAppInstalled answers true, and
        // non-boolean methods answer null.
        ChatLauncher.api = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, (proxy, method, args) -> {
            if (method.getName().equals("sendReq")) {
                sent.add((BaseReq) args[0]);
                return ((BaseReq) args[0]).checkArgs();
            }
            return method.getReturnType() == boolean.class ? (Object) method.getName().equals("isWXAppInstalled") : null;
        });
        return sent;
    }

    /** WeChat's part: it gets the app's order for the app's own id, and the pay entry activity gets WeChat's answer. */
    private static void wechatAnswers(List<BaseReq> sent, int errCode) throws InterruptedException {
        // Waits until the app has sent a request after the click.
        waitFor(() -> !sent.isEmpty());
        // Removing the request consumes it, so the next call sees the next one.
        PayReq req = (PayReq) sent.remove(0);
        assertEquals(AppLog.getWxAppId(), req.appId);
        assertTrue(req.checkArgs());
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        // A fresh entry activity per answer, as WeChat would start it; it must finish once it has
        // passed the answer on.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
    }

    private boolean ordered(String skuid, String price) {
        // Reads the call log under the list's own lock, so it is not walked while a call is being
        // added.
        synchronized (server.calls) {
            for (Map<String, String> call : server.calls)
                if ("/user/WXPrePayV3".equals(call.get("path")) && skuid.equals(call.get("skuid")) && price.equals(call.get("price"))) return true;
        }
        return false;
    }
}
