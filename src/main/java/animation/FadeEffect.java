/*
 * Fades a view in by animating its alpha from a start value held per instance up to fully opaque.
 * The second constructor lets callers omit the start, which then falls back to zero, fully
 * transparent.
 */
package animation;

import android.animation.ObjectAnimator;
import android.view.View;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class FadeEffect implements ViewEffect {
    private final float alpha;
    private static final float DEFAULT_ALPHA = 0.0f;
    public static final Companion Companion = new Companion(null);

    public FadeEffect(float startAlpha) {
        this.alpha = startAlpha;
    }

    @Override
    public void animate(View view) {
        // Runs 300 ms from the stored start to 1.0, so a start of 0.5 fades from half to full
        // opacity.
        ObjectAnimator.ofFloat(view, "alpha", new float[]{this.alpha, 1.0f}).setDuration(300L).start();
    }

    // Bit 0 of defaultsMask set means startAlpha was omitted and the default applies.
    public FadeEffect(float startAlpha, int defaultsMask, DefaultConstructorMarker defaultConstructorMarker) {
        this((defaultsMask & 1) != 0 ? DEFAULT_ALPHA : startAlpha);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
