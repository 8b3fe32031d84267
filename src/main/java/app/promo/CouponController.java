/*
 * Drives a coupon that is claimed once: a click on the claim view stores the claim flag and an end
 * time in LocalStorage, and refresh switches between the claim view and the claimed view to match.
 * While the coupon is claimed, a CountDownTimer writes the time left into statusText. When it
 * finishes, it clears the claim and posts event 10009. Each bound controller listens for that
 * event and refreshes, so instances follow one stored state; bind must run before refresh, which
 * uses the bound views.
 */
package app.promo;

import app.event.EventBus;

import app.sdk.LocalStorage;

import app.resources.ResourceStrings;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

/**
 * 优惠券控制器：管理「满100立减30」的领取与领取后的显示状态
 */
public class CouponController {
    public interface Callback {
        void onClaim();
    }

    Context context;
    float threshold;
    float reduction;
    View claimView;
    View claimedView;
    TextView statusText;
    Callback callback;
    /**
     * This flag and the endtime entry are fixed keys, so every instance shares one claim whatever
     * countdownKey it was given.
     */
    final String claimedKey = "HasReceivedCoupon";

    public float getThreshold() {
        return threshold;
    }

    /**
     * 绑定视图和回调
     */
    public void bind(float threshold, float reduction, View claimView, View claimedView, TextView statusText, Context context, Callback callback, String countdownKey) {
        this.threshold = threshold;
        this.reduction = reduction;
        this.claimView = claimView;
        this.claimedView = claimedView;
        this.statusText = statusText;
        this.callback = callback;
        this.context = context;


        // 点击领取按钮
        claimView.setOnClickListener(c -> {
            LocalStorage.putBoolean(claimedKey, true);
            // The end time is stored in milliseconds, 1800000 ms or 30 minutes after the click,
            // and startCountdown reads it back.
            LocalStorage.putLong("endtime", System.currentTimeMillis() + 1800000);
            refresh(countdownKey);
            // Posting 10009 tells the other bound controllers to refresh as well.
            EventBus.getInstance().post(10009);
            callback.onClaim();
        });


        EventBus.getInstance().register(10009, (e) -> refresh(countdownKey));
        // 初始化显示
        refresh(countdownKey);

    }

    private void startCountdown(String countdownKey) {
        // If the stored end time has already passed, the else branch resets the views and clears
        // the claim without posting an event.
        long endtime = LocalStorage.getLong2("endtime");
        if (endtime > System.currentTimeMillis()) {
            new CountDownTimer(endtime - System.currentTimeMillis(), 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                    int secondsLeft = (int) millisUntilFinished / 1000;
                    String s = formatSeconds(secondsLeft);
                    // A non-empty countdownKey is used as a format pattern, with the time text as
                    // its only argument.
                    if (countdownKey == null || countdownKey.isEmpty()) {
                        statusText.setText(s);
                    } else {
                        statusText.setText(String.format(countdownKey, s));
                    }


                }

                @Override
                public void onFinish() {
                    statusText.setText("满100立减30元");
                    claimView.setVisibility(View.VISIBLE);
                    claimedView.setVisibility(View.GONE);
                    // The flag is cleared before posting, so the refresh that 10009 triggers shows
                    // the claim view again.
                    LocalStorage.putBoolean(claimedKey, false);
                    EventBus.getInstance().post(10009);
                }
            }.start();
        } else {
            claimView.setVisibility(View.VISIBLE);
            claimedView.setVisibility(View.GONE);
            LocalStorage.putBoolean(claimedKey, false);
        }
    }

    private String formatSeconds(int seconds) {
        String mString;
        String sString;
        int minute = 0;
        int second = 0;

        // Above one hour only the remainder after whole hours is shown, so 3725 seconds gives
        // 02分05秒, the same as 125.
        if (seconds > 60 * 60) {
            int ss = seconds % (60 * 60);
            if (ss != 0) {
                if (ss > 60) {
                    minute = ss / 60;
                    second = ss % 60;
                } else {
                    second = ss;
                }
            }
            if (second == 0) {
                second = 0;
            }
        } else {
            minute = seconds / 60;
            second = seconds % 60;
            if (second == 0) {
                second = 0;
            }
        }

        if (minute < 10) {
            mString = "0" + minute;
        } else {
            mString = minute + "";
        }
        if (second < 10) {
            sString = "0" + second;
        } else {
            sString = second + "";
        }

        return mString + "分" + sString + "秒";
    }

    /**
     * 是否已领取
     */
    public boolean isClaimed() {
        return LocalStorage.getBoolean3(claimedKey);
    }

    /**
     * 刷新显示
     */
    void refresh(String countdownKey) {
        if (isClaimed()) {
            claimView.setVisibility(View.GONE);
            claimedView.setVisibility(View.VISIBLE);
            startCountdown(countdownKey);
        } else {
            claimView.setVisibility(View.VISIBLE);
            claimedView.setVisibility(View.GONE);
            // Threshold and reduction are truncated to ints before being passed on, so 30.0f
            // becomes 30.
            statusText.setText(ResourceStrings.getString((int) reduction + "", (int) threshold + ""));
        }
    }
}
