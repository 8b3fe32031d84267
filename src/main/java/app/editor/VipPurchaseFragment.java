/*
 * Shows the VIP purchase screen: it loads the product list, fills in the lifetime, year and month
 * plan prices, and starts a payment for the chosen plan and payment option. onViewCreated wires
 * views and listeners, then asks ProductListManager for items. On success, Callback runs
 * loadProducts, which fixes the three plans and selects lifetime. selectedProduct, payType and the
 * coupon state are shared by the tab, option and price methods, and every price shown or charged
 * for a plan comes from getCurrentPrice. Closing or pressing back first opens a PayMethodDialog;
 * closing again, or cancelling it, dismisses it and tears the screen down through
 * unregisterListeners.
 */
package app.editor;

import app.account.AccountManager;
import app.account.PayLifecycleObserver;
import app.account.ProductListManager;
import app.ui2.Dismissible;
import app.callback.ActionCallback;
import app.callback.ResultCallback;
import app.common.AgreementTextHelper;
import app.common.DialogUtils;
import app.common.DialogUtils2;
import app.core.AppConstants;
import app.core.PaymentSession;
import app.listener.CallbackRegistry;
import app.model.PlatformInfo;
import app.pay.PayMethodDialog;
import app.promo.CouponController;
import app.promo.UiUtils;
import app.resources.ResourceIds;
import app.ui.ToastUtil;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;
import com.welbelio.brivivo.ui.activity.CustomerServiceActivity;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class VipPurchaseFragment extends Dismissible implements CallbackRegistry {
    /**
     * Run from onDestroyView when one is registered.
     */
    private ActionCallback cancelCallback;
    private LinearLayout primaryPlanTab, yearPlanTab, monthPlanTab;
    private PlatformInfo yearProduct, monthProduct, lifetimeProduct, selectedProduct;
    private TextView priceText, originalPriceText;
    private View buyButton;
    private LinearLayout optionOneLayout, optionTwoLayout;
    /**
     * The two placeholders take the selected product's title and its original price as a whole
     * number.
     */
    final String priceFormat = "%s | 原价%s元";
    /**
     * Selected payment option: 2 marks option two in updateOptionImages, and any other value marks
     * option one.
     */
    int payType = 2;
    CouponController couponHelper = new CouponController();
    /**
     * Non-null only while the payment-method dialog is in use, and onCloseClicked uses that to
     * choose between opening and dismissing it.
     */
    private PayMethodDialog payHelper;

    @Override
    public void registerCallback(ActionCallback callback) {
        this.cancelCallback = callback;
    }

    /**
     * Set in onCreateView; every later findViewById call here depends on it.
     */
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(Layouts.fragmentVipPurchase, container, false);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (cancelCallback != null) {
            cancelCallback.onCancel();
        }
    }

    @Override
    protected boolean interceptBack() {
        // As a dialog this screen gets the back key itself; it goes on to the activity's
        // dispatcher, where onViewCreated registers the close logic.
        requireActivity().getOnBackPressedDispatcher().onBackPressed();
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run first, because bindListeners attaches listeners to the views it
        // assigns.
        initViews();
        bindListeners();
        // Loading is asynchronous: Callback runs loadProducts on success and unregisterListeners
        // on error.
        ProductListManager.getInstance().loadItems(AppConstants.PRODUCT_TYPE, new Callback(this));

        // Bound to the view's lifecycle owner, so the handler is removed when the view is
        // destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                onCloseClicked();
            }
        });
        DialogUtils.zytSyncVipTip(requireActivity());
    }

    final void loadProducts() {
        // Ids 11, 12 and 10 give the year, month and lifetime plans. If any is missing nothing is
        // selected, and getCurrentPrice later returns -1.
        yearProduct = ProductListManager.getInstance().findItemById(11);
        monthProduct = ProductListManager.getInstance().findItemById(12);
        lifetimeProduct = ProductListManager.getInstance().findItemById(10);
        if (yearProduct == null || monthProduct == null || lifetimeProduct == null) return;
        // 默认选中终身会员
        selectedProduct = lifetimeProduct;
        // The coupon is bound before the texts, since the lifetime price shown depends on whether
        // it is claimed.
        setupCoupon();
        updatePlanTexts();
        updateSelectedPrice();
    }

    private void updateOptionImages() {
        ImageView img_option_1 = rootView.findViewById(Ids.ivPayOptionOne);
        ImageView img_option_2 = rootView.findViewById(Ids.ivPayOptionTwo);


        if (payType == 2) {
            img_option_1.setImageResource(Drawables.icRadioUnchecked);
            img_option_2.setImageResource(Drawables.icRadioChecked);


        } else {
            img_option_1.setImageResource(Drawables.icRadioChecked);
            img_option_2.setImageResource(Drawables.icRadioUnchecked);
        }


    }

    private void onCloseClicked() {
        // The first close opens the payment-method dialog instead of closing; a close while it is
        // open dismisses both the dialog and the screen.
        if (payHelper == null) {
            showPayHelper();
            return;
        }
        dismissPayHelper();
    }

    private void dismissPayHelper() {
        Dismissible dialog = payHelper;
        if (dialog != null) {
            dialog.dismiss();
            // Cleared so the next close builds a fresh dialog.
            payHelper = null;
        }
        unregisterListeners();
    }

    public void clearTabSelection() {
        // All three tabs are cleared so each click handler can leave exactly one selected.
        primaryPlanTab.setSelected(false);
        yearPlanTab.setSelected(false);
        monthPlanTab.setSelected(false);
    }

    public void unregisterListeners() {
        // Dismisses this screen and releases the shared PaymentSession.
        DialogUtils2.dismissSafely(this);
        PaymentSession.getInstance().release();
    }

    int getCurrentPrice() {
        float price;
        try {
            // Only the lifetime plan takes the coupon, so a price of 199 with a threshold of 20
            // returns 179. Other plans truncate, so 29.9 gives 29.
            if (selectedProduct == lifetimeProduct && couponHelper.isClaimed()) {
                return (int) (lifetimeProduct.price - couponHelper.getThreshold());
            } else {
                price = selectedProduct.price;
            }

        } catch (NullPointerException e) {
            ToastUtil.showShortRes(ResourceIds.loadFailed);
            return -1;
        }
        return (int) price;
    }

    public void startPayment(boolean isSpecialPrice) {
        int price = getCurrentPrice();
        if (price == -1) {
            ToastUtil.showShortRes(ResourceIds.loadFailed);
            return;
        }
        // The order carries the product id as a string and the price as a whole number.
        String productName = "" + selectedProduct.productId;
        String orderPrice = price + "";
        // A special-price payment swaps in item 157's id and price in place of the selected
        // plan's.
        if (isSpecialPrice) {
            PlatformInfo info = ProductListManager.getInstance().findItemById(157);
            productName = info.productId + "";
            orderPrice = (int) info.price + "";
        }
        FragmentActivity activity = getActivity();
        // Stops if the fragment is detached, before the cast to AppCompatActivity.
        if (activity == null) return;
        PayLifecycleObserver.getInstance().startPayment((AppCompatActivity) activity,
                getLifecycle(),
                payType,
                orderPrice,
                productName, 3, new ResultCallback() {
                    @Override
                    public void onError(Object e) {
                        ToastUtil.showErrorDetail(e);
                    }

                    @Override
                    public void onSuccess(Object product) {
                        ToastUtil.showUnknownError();
                        unregisterListeners();
                    }
                });
    }

    void setupCoupon() {
        View view = rootView.findViewById(Ids.layoutCoupon);
        TextView tvTip = rootView.findViewById(Ids.tvCouponTip);
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        // The coupon works on the lifetime price only, and its callback refreshes the plan texts
        // and the selected price.
        couponHelper.bind(lifetimeProduct.couponInfo,
                lifetimeProduct.price, view,
                tvTip, tvTip,
                activity,
                () -> {
                    updatePlanTexts();
                    updateSelectedPrice();
                }, "%s后过期"
        );
    }

    public void bindListeners() {
        rootView.findViewById(Ids.btnClose).setOnClickListener(v -> onCloseClicked());
        // Each tab clears the others, selects itself, points selectedProduct at its plan and
        // refreshes the price.
        primaryPlanTab.setOnClickListener(v -> {
            clearTabSelection();
            primaryPlanTab.setSelected(true);
            selectedProduct = lifetimeProduct;
            updateSelectedPrice();
        });
        yearPlanTab.setOnClickListener(v -> {
            clearTabSelection();
            yearPlanTab.setSelected(true);
            selectedProduct = yearProduct;
            updateSelectedPrice();
        });
        monthPlanTab.setOnClickListener(v -> {
            clearTabSelection();
            monthPlanTab.setSelected(true);
            selectedProduct = monthProduct;
            updateSelectedPrice();
        });
        optionOneLayout.setOnClickListener(v -> {
            payType = 1;
            updateOptionImages();
        });
        optionTwoLayout.setOnClickListener(v -> {
            payType = 2;
            updateOptionImages();
        });
        // The buy button pays the selected plan's own price, not the special price.
        buyButton.setOnClickListener(v -> startPayment(false));
        // A logged-in user who is not verified starts on option one. callOnClick runs the listener
        // set above, so this must come after it.
        if (AccountManager.getInstance().isLoggedIn() && !AccountManager.getInstance().getUserInfo().isVerified()) {
            optionOneLayout.callOnClick();
        }

    }

    void initViews() {
        primaryPlanTab = rootView.findViewById(Ids.layoutLifetimePlan);
        yearPlanTab = rootView.findViewById(Ids.layoutYearPlan);
        monthPlanTab = rootView.findViewById(Ids.layoutMonthPlan);
        priceText = rootView.findViewById(Ids.tvPrice);
        originalPriceText = rootView.findViewById(Ids.tvOriginalPrice);
        buyButton = rootView.findViewById(Ids.btnBuy);
        TextView tvTip = rootView.findViewById(Ids.tvServiceTip);
        // The lifetime tab starts selected, matching the default plan chosen in loadProducts.
        primaryPlanTab.setSelected(true);

        optionOneLayout = rootView.findViewById(Ids.layoutPayOptionOne);
        optionTwoLayout = rootView.findViewById(Ids.layoutPayOptionTwo);
        String content = "2\uff64购买VIP会员后，如遇问题，请联系客服";
        SpannableString spannableString = new SpannableString(content);
        // characters 17..21 are the "联系客服" link
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                FragmentActivity activity = getActivity();
                if (activity == null) return;
                CustomerServiceActivity.start(activity);
            }
        }, 17, 21, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        spannableString.setSpan(new UnderlineSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(UiUtils.getColor2(Arrays2.secondArray));
            }
        }, 17, 21, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tvTip.setText(spannableString);
        tvTip.setMovementMethod(LinkMovementMethod.getInstance());
        tvTip.setHighlightColor(UiUtils.getColor2(Arrays2.firstArray));
        FragmentActivity activity = getActivity();
        // If the fragment is detached, the agreement text and the tab listener are not set up.
        if (activity == null) return;
        AgreementTextHelper.INSTANCE.showAgreementText(activity, (TextView) rootView.findViewById(Ids.tvAgreement), "#9199A6", "#1A1A1A");
        TabLayout tabLayout = rootView.findViewById(Ids.tabLayout);
        ImageView imgTab = rootView.findViewById(Ids.ivTabImage);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 shows the first background, and any other position shows the second.
                if (tab.getPosition() == 0) {
                    imgTab.setImageResource(Drawables.bgTabFirst);
                } else {
                    imgTab.setImageResource(Drawables.bgTabSecond);
                }
            }
        });

    }

    public void showPayHelper() {
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        if (payHelper == null) payHelper = new PayMethodDialog();
        payHelper.show(activity, number -> {
            // A negative choice dismisses the dialog. Otherwise the choice becomes payType and a
            // special-price payment starts at once.
            if (number < 0) {
                dismissPayHelper();
                return;
            }
            payType = number;
            updateOptionImages();
            startPayment(true);
        });
    }

    void updateSelectedPrice() {
        int price = getCurrentPrice();
        // A result of -1 means no price could be computed, and the views keep their old text.
        if (price == -1) {
            ToastUtil.showShortRes(ResourceIds.loadFailed);
            return;
        }
        priceText.setText(price + "");
        // The original price is truncated to a whole number before formatting.
        String originPrice = String.format(priceFormat, selectedProduct.title, "" + (int) selectedProduct.originalPrice);
        originalPriceText.setText(originPrice);
    }

    void updatePlanTexts() {
        TextView tvMonthTxt = rootView.findViewById(Ids.tvMonthDayPrice);
        TextView tvMonthPrice = rootView.findViewById(Ids.tvMonthPrice);

        TextView tvYearTxt = rootView.findViewById(Ids.tvYearDayPrice);
        TextView tvYearPrice = rootView.findViewById(Ids.tvYearPrice);

        TextView tvLifelongPrice = rootView.findViewById(Ids.tvLifetimePrice);
        // Per-day prices use two decimals: a month price of 30 shows 1.00, and a year price of 198
        // gives 198/365 ≈ 0.542, shown as 0.54.
        NumberFormat numberFormat = new DecimalFormat("0.00");
        String dayPrice1 = numberFormat.format(monthProduct.price / 30.0F);
        String dayPrice2 = numberFormat.format(yearProduct.price / 365.0F);


        tvMonthTxt.setText(dayPrice1 + "/天");
        tvMonthPrice.setText("¥" + (int) monthProduct.price);

        tvYearTxt.setText(dayPrice2 + "/天");
        tvYearPrice.setText("¥" + (int) yearProduct.price);

        int price = (int) lifetimeProduct.price;
        // Once the coupon is claimed, the lifetime price shows it subtracted, the same rule
        // getCurrentPrice applies.
        tvLifelongPrice.setText("¥" + (couponHelper.isClaimed() ? (int) (price - couponHelper.getThreshold()) : price));
    }

}
