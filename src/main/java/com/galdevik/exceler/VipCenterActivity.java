/*
 * Shows the VIP purchase screen: it loads the plans from PayManager, renders their prices and lets
 * the user pick a plan and a payment channel, then starts payment. onCreate builds the views, the
 * banner and the click handlers first, and only fills in prices once PayManager's load callback
 * succeeds. selectedPlan, payType and vipHelper's discount feed both the price display and pay().
 * A back press first opens a coupon dialog, and a second back press closes the screen. The
 * dialog's result either closes the screen or pays again through the coupon plan.
 */
package com.galdevik.exceler;

import adapter.BannerAdapter;

import app.callback.ResultCallback;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.galdevik.exceler.utils.MyScrollView;
import com.priratra.globallibs.base.BaseActivity;
import com.priratra.globallibs.ui.DiscountHelper;
import com.welbelio.brivivo.ui.activity.CustomerServiceActivity;
import com.priratra.globallibs.ui.UIUtil;

import widget.BannerTransformer;
import widget.ScrollViewListener;

import helper.TipUtils;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

import dialog.CouponDialog;

import service.AppConfig;
import app.account.PayManager;

import model.VipPlan;

import common.AppKeys;
import common.EventCenter;

public class VipCenterActivity extends BaseActivity implements ScrollViewListener {
    private ViewPager bannerPager;
    boolean bannerPaused;
    /**
     * Payment channel code passed straight to PayManager.pay; 2 shows the alipay check icon, any
     * other value shows the wechat one.
     */
    int payType = 2;
    private VipPlan lifetimePlan;
    private VipPlan yearlyPlan;
    private VipPlan monthlyPlan;
    private LinearLayout lifetimeTab, yearlyTab, monthlyTab;
    private TextView priceText, originalPriceText, buyButton;
    private ImageView closeButton;
    private LinearLayout bottomBar;

    private LinearLayout wechatPayTab, alipayPayTab;
    private FrameLayout purchaseContainer;

    private VipPlan selectedPlan;
    /**
     * Format for originalPriceText: the first %s takes the plan name and the second takes the
     * original price as an integer string.
     */
    final String priceFormat = "%s | 原价%s元";
    final int[] bannerImages = {
            R.drawable.banner1,
            R.drawable.banner2,
            R.drawable.banner3
    };

    /**
     * Created lazily by startPayment; handleBack reads whether it is null to tell a first back
     * press from a second one.
     */
    private CouponDialog paymentTask;
    DiscountHelper vipHelper = new DiscountHelper();

    /**
     * Plans are looked up by ids 11, 12 and 10, and lifetime becomes the default to match the tab
     * preselected in initViews. setupVipInfo must run after the lookups because it dereferences
     * lifetimePlan. It also hands vipHelper the refreshViews callback, so a later discount change
     * re-renders the prices.
     */
    private void loadPlans() {
        yearlyPlan = PayManager.getInstance().getPlan(11);
        monthlyPlan = PayManager.getInstance().getPlan(12);
        lifetimePlan = PayManager.getInstance().getPlan(10);
        selectedPlan = lifetimePlan;
        setupVipInfo();
        updatePlanTexts();
        updatePrice();
    }

    private void refreshViews() {
        updatePlanTexts();
        updatePrice();
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    private void selectLifetime(View v) {
        clearTabSelection();
        lifetimeTab.setSelected(true);
        selectedPlan = lifetimePlan;
        updatePrice();
    }

    private void selectYearly(View v) {
        clearTabSelection();
        yearlyTab.setSelected(true);
        selectedPlan = yearlyPlan;
        updatePrice();
    }

    private void selectMonthly(View v) {
        clearTabSelection();
        monthlyTab.setSelected(true);
        selectedPlan = monthlyPlan;
        updatePrice();
    }

    private void selectWechatPay(View v) {
        payType = 1;
        updatePayIcons();
    }

    private void selectAlipayPay(View v) {
        payType = 2;
        updatePayIcons();
    }

    private void onPurchaseClick(View v) {
        pay(false);
    }

    /**
     * Behaves exactly like the purchase button: a full-price payment for the selected plan.
     */
    private void onCloseClick(View v) {
        pay(false);
    }

    /**
     * A negative value closes the screen and drops the dialog. Any other value becomes the payment
     * channel, and payment proceeds through the coupon plan instead of the selected plan.
     */
    private void onPayResult(Integer payType) {
        if (payType < 0) {
            releasePayAndFinish();
            return;
        }
        this.payType = payType;
        updatePayIcons();
        pay(true);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every close path, including a failed plan load and a successful payment, so
        // listeners always hear that the screen closed.
        EventCenter.getInstance().onVipCenterClosed();
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.activity_vip_center);
        initStatusBar(false, findViewById(R.id.content_layout));
        // Looked up before the others because updatePrice writes to it.
        buyButton = findViewById(R.id.buyButton);
        initViews();
        setupBanner();
        bindClicks();
        PayManager.getInstance().load(AppKeys.VIP_KEY, new ResultCallback<Boolean>() {
            @Override
            public void onError(Object msg) {
                finish();
            }

            @Override
            public void onSuccess(Boolean success) {
                // The callback may arrive off the main thread, so loadPlans is posted to the UI
                // thread before it touches views.
                runUI(VipCenterActivity.this::loadPlans);
            }
        });
    }

    void initViews() {

        lifetimeTab = findViewById(R.id.lifetimeTab);
        yearlyTab = findViewById(R.id.yearlyTab);
        monthlyTab = findViewById(R.id.monthlyTab);
        priceText = findViewById(R.id.priceText);
        originalPriceText = findViewById(R.id.originalPriceText);
        closeButton = findViewById(R.id.closeButton);

        bottomBar = findViewById(R.id.bottomBar);
        MyScrollView scrollView = findViewById(R.id.scrollView);
        TextView tv = findViewById(R.id.tipsText);

        scrollView.setScrollViewListener(this);
        // Matches the lifetime default that loadPlans sets, so the highlighted tab agrees with
        // selectedPlan.
        lifetimeTab.setSelected(true);

        wechatPayTab = findViewById(R.id.wechatPayLayout);
        alipayPayTab = findViewById(R.id.alipayPayLayout);
        bannerPager = findViewById(R.id.bannerPager);
        purchaseContainer = findViewById(R.id.purchaseContainer);

        SpannableString ss = new SpannableString("2\uff64购买VIP会员后，如遇问题，请联系客服");
        // Characters 17 to 21 of the tip text become a link that opens customer service. The
        // UnderlineSpan below covers the same range and recolours it.
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                CustomerServiceActivity.start(VipCenterActivity.this);
            }
        }, 17, 21, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ss.setSpan(new UnderlineSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(UIUtil.getColor(R.color.linkColor));
            }
        }, 17, 21, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tv.setText(ss);
        // Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpan.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setHighlightColor(UIUtil.getColor(R.color.highlightColor));
        TextView monthlyPriceDesc = findViewById(R.id.gradientTitle);
        UIUtil.setGradientText(this, monthlyPriceDesc, "#9199A6", "#1A1A1A");

        TextView yearlyPriceDesc = findViewById(R.id.gradientSubtitle);
        UIUtil.setGradientText(this, yearlyPriceDesc, "#9199A6", "#EEF1F5");

    }

    public void bindClicks() {
        findViewById(R.id.backButton).setOnClickListener(this::onBackClick);
        lifetimeTab.setOnClickListener(this::selectLifetime);
        yearlyTab.setOnClickListener(this::selectYearly);
        monthlyTab.setOnClickListener(this::selectMonthly);

        wechatPayTab.setOnClickListener(this::selectWechatPay);
        alipayPayTab.setOnClickListener(this::selectAlipayPay);
        purchaseContainer.setOnClickListener(this::onPurchaseClick);
        closeButton.setOnClickListener(this::onCloseClick);

        if (AppConfig.getInstance().hasConfig() && !AppConfig.getInstance().getConfig().isEnabled()) {
            // When a config exists and reports not enabled, the wechat tab click is simulated, so
            // payType becomes 1 and the icons update.
            wechatPayTab.callOnClick();
        }
    }

    void setupVipInfo() {
        View vipArea1 = findViewById(R.id.vipArea1);
        View vipArea2 = findViewById(R.id.vipArea2);
        TextView tvVipOriginalPrice= findViewById(R.id.vipOriginalPrice);
        ((TextView)findViewById(R.id.vipDurationText)).setText("" + lifetimePlan.duration);

        // Lifetime duration and price go to vipHelper together with the two areas and the
        // original-price view it manages; refreshViews is called back when its discount state
        // changes.
        vipHelper.init(lifetimePlan.duration, lifetimePlan.price, vipArea1, vipArea2, tvVipOriginalPrice, this, this::refreshViews);
    }

    void setupBanner() {
        View[] dots = {
                findViewById(R.id.dot1),
                findViewById(R.id.dot2),
                findViewById(R.id.dot3)};
        BannerAdapter bannerAdapter = new BannerAdapter(this, bannerImages);
        bannerPager.setAdapter(bannerAdapter);
        bannerPager.setPageMargin(20);
        bannerPager.setOffscreenPageLimit(5);
        // Starts deep in the page range so the user can swipe backwards. The listener is not yet
        // attached, so no dot is updated for this jump.
        bannerPager.setCurrentItem(9998);
        BannerTransformer transformer = new BannerTransformer();
        bannerPager.setPageTransformer(true, transformer);
        // 页面滚动监听（同步小圆点）
        bannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Any drag or programmatic scroll pauses auto-advance.
                setBannerPaused(true);
            }

            @Override
            public void onPageScrollStateChanged(int position) {
                // Called with the scroll state despite the parameter name, so every state change
                // resumes auto-advance.
                setBannerPaused(false);
            }

            @Override
            public void onPageSelected(int position) {
                // Folds the virtual position onto the three dots. For example, 10000 % 3 = 1
                // selects dot 1 and resets dots 2 and 0.
                position = position % 3;
                dots[position].setBackground(UIUtil.getDrawable(R.drawable.dot_selected));
                dots[(position + 1) % 3].setBackground(UIUtil.getDrawable(R.drawable.dot_normal));
                dots[(position + 2) % 3].setBackground(UIUtil.getDrawable(R.drawable.dot_normal));
            }
        });

        // 启动自动轮播，每8秒切换一次
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            int i = 0;

            void showPage(int page) {
                bannerPager.setCurrentItem(page);
            }

            @Override
            public void run() {
                // Only on the first tick, 500 ms after scheduling, it steps one page regardless of
                // bannerPaused. After that a step happens every 8000 ms only while not paused.
                if (i == 0) {
                    int page = bannerPager.getCurrentItem() + 1;
                    runOnUiThread(() -> showPage(page));
                    i++;
                }
                if (!bannerPaused) {
                    int page = bannerPager.getCurrentItem() + 1;
                    // The target page is read on the timer thread, and the step itself is posted
                    // to the UI thread.
                    runOnUiThread(() -> showPageNow(page));
                }
            }

            void showPageNow(int page) {
                bannerPager.setCurrentItem(page);
            }
        }, 500, 8000);
    }

    void setBannerPaused(boolean paused) {
        bannerPaused = paused;
    }

    /**
     * Reuses the same CouponDialog instance while it exists; its result is routed to onPayResult.
     */
    public void startPayment() {
        if (paymentTask == null) {
            paymentTask = new CouponDialog();
        }

        paymentTask.show(this, this::onPayResult);
    }

    int getSelectedPrice()
    {
        // The discount applies only when the lifetime plan is selected and vipHelper reports one.
        // For example, price 198 minus discount 30 gives 168. The int cast drops any fraction.
        return (int)(selectedPlan == lifetimePlan && vipHelper.hasDiscount() ? lifetimePlan.price - vipHelper.getDiscount() : selectedPlan.price);
    }

    void updatePrice() {
        int price = getSelectedPrice();
        buyButton.setText("立即购买 ¥" + price);
        priceText.setText("" + price);
        // The original price is truncated to an integer before formatting.
        String s = String.format(priceFormat, selectedPlan.name, "" + (int)selectedPlan.originalPrice);
        originalPriceText.setText(s);
    }

    void updatePlanTexts() {
        TextView lifetimePriceDesc = findViewById(R.id.monthlyDailyPrice);
        TextView lifetimeLabel = findViewById(R.id.monthlyPrice);
        TextView lifetimeLabelDelete = findViewById(R.id.monthlyOriginalPrice);
        TextView monthlyPriceDesc = findViewById(R.id.yearlyDailyPrice);
        TextView monthlyLabel = findViewById(R.id.yearlyPrice);
        TextView monthlyLabelDelete = findViewById(R.id.yearlyOriginalPrice);
        TextView yearlyPriceDesc = findViewById(R.id.lifetimePrice);
        TextView yearlyLabelDelete = findViewById(R.id.lifetimeOriginalPrice);

        // Daily rates divide the monthly price by 30 and the yearly price by 365, then show two
        // decimals. For example, 30 becomes "1.00" and 99 becomes "3.30".
        DecimalFormat df = new DecimalFormat("0.00");
        String monthlyPrice = df.format(monthlyPlan.price / 30.0F);
        String yearlyPrice = df.format(yearlyPlan.price / 365.0F);

        // Despite the local names, these views receive the monthly plan's values.
        lifetimePriceDesc.setText(monthlyPrice + "/天");// 月卡
        lifetimeLabel.setText("¥" + (int)monthlyPlan.price);
        lifetimeLabelDelete.setText("原价¥" + (int)monthlyPlan.originalPrice);

        // These views receive the yearly plan's values.
        monthlyPriceDesc.setText(yearlyPrice + "/天");// 年卡
        monthlyLabel.setText("¥" + (int)yearlyPlan.price);
        monthlyLabelDelete.setText("原价¥" + (int)yearlyPlan.originalPrice);
        int lifetimePrice = (int)lifetimePlan.price;
        // Uses the same discount rule as getSelectedPrice, so the lifetime tab and the buy button
        // show the same amount.
        yearlyPriceDesc.setText("¥" + (vipHelper.hasDiscount() ? (int)(lifetimePrice - vipHelper.getDiscount()) : lifetimePrice));// 终身
        yearlyLabelDelete.setText("原价¥" + (int)lifetimePlan.originalPrice);
    }

    @Override
    public void onScrollChanged(MyScrollView myScrollView, int x, int y, int oldx, int oldy) {
        // Hides the floating bottom bar while purchaseContainer is on screen, so only one purchase
        // control shows at a time.
        boolean isVisible = UIUtil.isVisible(purchaseContainer, false);
        if (isVisible) {
            bottomBar.setVisibility(View.GONE);
        } else {
            bottomBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The first back press opens the coupon dialog instead of leaving. Once the dialog exists, the
     * next press dismisses it and closes the screen.
     */
    private void handleBack() {
        if (paymentTask == null) {
            startPayment();
        } else {
            releasePayAndFinish();
        }
    }

    /**
     * Clears paymentTask after dismissing, so a later startPayment builds a fresh dialog.
     */
    private void releasePayAndFinish() {
        if (paymentTask != null) {
            paymentTask.dismiss();
            paymentTask = null;
        }
        finish();
    }

    void updatePayIcons() {
        ImageView aplipay = findViewById(R.id.alipayCheck);
        ImageView wechat = findViewById(R.id.wechatCheck);
        if (payType == 2) {
            aplipay.setImageResource(R.drawable.ic_pay_checked);
            wechat.setImageResource(R.drawable.ic_pay_unchecked);
        } else {
            aplipay.setImageResource(R.drawable.ic_pay_unchecked);
            wechat.setImageResource(R.drawable.ic_pay_checked);
        }
    }

    public void clearTabSelection() {
        lifetimeTab.setSelected(false);
        yearlyTab.setSelected(false);
        monthlyTab.setSelected(false);
    }

    /**
     * By default the order id is the selected plan's id and the amount comes from
     * getSelectedPrice. With isCoupon, both come from the plan with id 157 instead, its price
     * truncated to int. The screen closes only on success; on error it shows the message and stays
     * open.
     */
    public void pay(boolean isCoupon) {
        String orderId = "" + selectedPlan.id;
        String amount = "" + getSelectedPrice();

        if (isCoupon) {
            VipPlan plan = PayManager.getInstance().getPlan(157);
            orderId = "" + plan.id;
            amount = "" + (int) plan.price;
        }
        PayManager.getInstance().pay(
                this,
                payType,
                amount,
                orderId, 3, new ResultCallback<Object>() {
                    @Override
                    public void onError(Object msg) {
                        TipUtils.showFailure(msg);
                    }

                    @Override
                    public void onSuccess(Object data) {
                        TipUtils.showSuccess();
                        finish();
                    }
                });
    }

}
