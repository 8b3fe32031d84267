package com.galdevik.exceler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.account.AccountManager;

import backend.BackendTest;

import dialog.CouponDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The VIP centre: the backend's plans, a purchase that stays unpaid, and the offer on the first back press. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VipCenterTest extends BackendTest {

    @Test
    public void plansPurchaseStaysUnpaidAndBackOffersTheCoupon() throws Exception {
        appLogin();
        ActivityController<VipCenterActivity> c = Robolectric.buildActivity(VipCenterActivity.class);
        c.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        VipCenterActivity activity = c.setup().get();
        TextView price = activity.findViewById(R.id.priceText);
        waitFor(() -> price.length() > 0);
        assertEquals("198", price.getText().toString());
        assertEquals("立即购买 ¥198", ((TextView) activity.findViewById(R.id.buyButton)).getText().toString());
        assertEquals("¥30", ((TextView) activity.findViewById(R.id.monthlyPrice)).getText().toString());

        activity.findViewById(R.id.yearlyTab).performClick();
        activity.findViewById(R.id.purchaseContainer).performClick();
        waitFor(() -> "unpaid".equals(ShadowToast.getTextOfLatestToast()));
        boolean ordered = false;
        synchronized (server.calls) {
            for (Map<String, String> call : server.calls)
                if (call.get("path").endsWith("PrePayV3") && "11".equals(call.get("skuid")) && "98".equals(call.get("price"))) ordered = true;
        }
        assertTrue(ordered);
        assertFalse(AccountManager.getInstance().isVip());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        CouponDialog[] offer = new CouponDialog[1];
        waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments())
                if (f instanceof CouponDialog && f.getView() != null) offer[0] = (CouponDialog) f;
            return offer[0] != null;
        });
        assertEquals("¥128", ((TextView) offer[0].requireView().findViewById(app.res.IdRes.tvOfferPrice)).getText().toString());
        assertFalse(activity.isFinishing());
    }
}
