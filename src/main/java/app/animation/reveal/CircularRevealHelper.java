/*
 * Builds circular reveal animations for a Material CircularRevealWidget. createCircularReveal
 * plays two animators together. One is an ObjectAnimator that moves the widget's RevealInfo to the
 * target center and radius. The other is the platform's clipping reveal on the view itself,
 * running from the current radius to the target. createRevealListener builds the widget's reveal
 * cache when an animation starts and destroys it when the animation ends.
 */
package app.animation.reveal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewAnimationUtils;

import com.google.android.material.circularreveal.CircularRevealWidget;

public final class CircularRevealHelper {

    public static Animator createCircularReveal(CircularRevealWidget view, float centerX, float centerY, float targetRadius) {
        ObjectAnimator revealAnimator = ObjectAnimator.ofObject(view, CircularRevealWidget.CircularRevealProperty.CIRCULAR_REVEAL, CircularRevealWidget.CircularRevealEvaluator.CIRCULAR_REVEAL, new CircularRevealWidget.RevealInfo[]{new CircularRevealWidget.RevealInfo(centerX, centerY, targetRadius)});
        // The widget's current RevealInfo supplies the start radius. If none has been set, an
        // IllegalStateException is thrown.
        CircularRevealWidget.RevealInfo revealInfo = view.getRevealInfo();
        if (revealInfo == null) {
            throw new IllegalStateException("Caller must set a non-null RevealInfo before calling this.");
        } else {
            float startRadius = revealInfo.radius;
            // The platform call needs int coordinates, so the center is truncated (10.7 becomes
            // 10) while the ObjectAnimator keeps the float center. The cast requires the widget to
            // be a View.
            Animator circularRevealAnimator = ViewAnimationUtils.createCircularReveal((View) view, (int) centerX, (int) centerY, startRadius, targetRadius);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(new Animator[]{revealAnimator, circularRevealAnimator});
            return animatorSet;
        }
    }

    public static Animator.AnimatorListener createRevealListener(final CircularRevealWidget view) {
        return new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.destroyCircularRevealCache();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                view.buildCircularRevealCache();
            }
        };
    }
}
