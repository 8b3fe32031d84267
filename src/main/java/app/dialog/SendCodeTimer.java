/*
 * Counts down on the registration form's send-code label. Each tick disables the label and shows
 * the seconds left, and when the countdown finishes the get-code text comes back and the label is
 * enabled again.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;

import app.resources.ResourceIds;

class SendCodeTimer extends CountDownTimer {

    /**
     * Decremented before it is shown, so the first tick reads 179s; it counts ticks and does not
     * read millisUntilFinished.
     */
    int secondsLeft = 180;
    final RegisterFragment fragment;

    SendCodeTimer(RegisterFragment fragment, long totalTimeMs, long intervalMs) {
        super(totalTimeMs, intervalMs);
        this.fragment = fragment;
    }

    @Override
    public void onFinish() {
        RegisterFragment.getBinding(fragment).label1.setText(this.fragment.getString(ResourceIds.getCode));
        RegisterFragment.getBinding(fragment).label1.setEnabled(true);
    }

    @SuppressLint({"SetTextI18n"})
    @Override
    public void onTick(long millisUntilFinished) {
        RegisterFragment.getBinding(fragment).label1.setEnabled(false);
        this.secondsLeft--;
        RegisterFragment.getBinding(fragment).label1.setText(this.secondsLeft + "s");
    }
}
