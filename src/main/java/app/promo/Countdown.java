/*
 * Keeps a repeating countdown whose end time is stored in LocalStorage, and shows what remains as
 * padded hours, minutes and seconds; every read goes through refresh first, so any display call
 * may rewrite the stored end time.
 */
package app.promo;

import app.sdk.LocalStorage;

import app.util.CommonUtils;

import android.widget.TextView;

public class Countdown {
    private final String keyPrefix = "countdownTimer";
    private long endTime;
    private int duration;
    private String key;

    public Countdown(String key, int duration) {
        this.key = key;
        this.duration = duration;
    }

    void refresh() {
        // The storage key joins the prefix and the instance key, so an instance key of sale reads
        // countdownTimer_sale.
        String key = keyPrefix + "_" + this.key;
        this.endTime = LocalStorage.getLong2(key);
        long now = CommonUtils.currentSeconds();
        int remaining = (int) (endTime - now);
        // 重新开启一个轮回
        if (remaining < 5 * 60) {
            endTime = now + duration;
            LocalStorage.putLong(key, endTime);
        }
    }

    public int remainingSeconds() {
        refresh();
        return (int) (endTime - CommonUtils.currentSeconds());
    }

    public int[] splitTime() {
        int[] timeArray = new int[3];
        int sec = remainingSeconds();
        // For 3725 seconds this yields 1 hour, 2 minutes and 5 seconds.
        timeArray[0] = sec / 3600;
        timeArray[1] = sec % 3600 / 60;
        timeArray[2] = sec % 60;
        return timeArray;
    }

    public void setPaddedText(TextView textView, int number) {
        if (textView == null) {
            return;
        }
        if (number > 9) {
            textView.setText(String.valueOf(number));
        } else {
            textView.setText("0" + number);
        }
    }

    public void showTime(TextView hourText, TextView minutesView, TextView secondsView) {
        int[] countdownTime = this.splitTime();
        this.setPaddedText(hourText, countdownTime[0]);
        this.setPaddedText(minutesView, countdownTime[1]);
        this.setPaddedText(secondsView, countdownTime[2]);
    }
}
