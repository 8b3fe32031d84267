/*
 * Drives the phone send-code button through its cooldown. Each tick sets the disabled background,
 * disables the button and shows the seconds left. When it finishes, the enabled background,
 * clickability, enabled state and send-code label all come back.
 */
package com.priratra.globallibs.ui.fragment;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;

import androidx.core.content.ContextCompat;

import app.ids.DrawableIds;
import app.resources.ResourceIds;

class PhoneLoginCountdown extends CountDownTimer {
    /**
     * A separate seconds counter, kept in step by the 1000 ms interval of a 180000 ms timer.
     */
    int secondsRemaining = 180; // 秒
    final PhoneLoginFragment fragment;

    PhoneLoginCountdown(PhoneLoginFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onFinish() {
        // Exits once the fragment is no longer added, because requireContext throws when there is
        // no host.
        if (!fragment.isAdded()) return;
        fragment.binding.sendCodeButton.setBackground(ContextCompat.getDrawable(fragment.requireContext(), DrawableIds.enabledBackground));
        fragment.binding.sendCodeButton.setClickable(true);
        fragment.binding.sendCodeButton.setEnabled(true);
        fragment.binding.sendCodeButton.setText(fragment.getString(ResourceIds.sendCodeText));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onTick(long millisUntilFinished) {
        // Same guard per tick, so a timer still running after the fragment leaves its host does
        // nothing.
        if (!fragment.isAdded()) return;
        fragment.binding.sendCodeButton.setBackground(ContextCompat.getDrawable(fragment.requireContext(), DrawableIds.disabledBackground));
        fragment.binding.sendCodeButton.setEnabled(false);
        // Decrements first, so the first tick shows 179s.
        fragment.binding.sendCodeButton.setText(--secondsRemaining + "s");
    }
}
