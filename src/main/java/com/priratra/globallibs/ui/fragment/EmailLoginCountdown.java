/*
 * Runs the email send-code button's cooldown: each tick disables the button and shows the seconds
 * left, and when it finishes the send-code label comes back and the button is enabled again.
 */
package com.priratra.globallibs.ui.fragment;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;

import app.resources.ResourceIds;

class EmailLoginCountdown extends CountDownTimer {
    /**
     * Counts by itself rather than from millisUntilFinished; a 180000 ms timer ticking every 1000
     * ms keeps the two in step.
     */
    int secondsRemaining = 180; // 秒
    final EmailLoginFragment fragment;

    EmailLoginCountdown(EmailLoginFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onFinish() {
        fragment.binding.sendCodeButton.setText(fragment.getString(ResourceIds.sendCodeText));
        fragment.binding.sendCodeButton.setEnabled(true);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onTick(long millisUntilFinished) {
        fragment.binding.sendCodeButton.setEnabled(false);
        // Decrements before showing, so the first tick reads 179s and the next 178s.
        fragment.binding.sendCodeButton.setText(--secondsRemaining + "s");
    }
}
