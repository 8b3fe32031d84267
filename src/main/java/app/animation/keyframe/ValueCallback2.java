/*
 * Supplies a value for one animation frame. computeValue fills the frame data into the FrameInfo
 * field through set and passes the result to getValue. By default getValue ignores that data and
 * returns the stored value, so a subclass overrides getValue to derive a value from the frame.
 */
package app.animation.keyframe;

import app.animation.base.BaseAnimation;

public class ValueCallback2<T> {
    /**
     * The same field is refilled on every computeValue call rather than a new FrameInfo being
     * made.
     */
    private final FrameInfo<T> frameInfo = new FrameInfo<>();
    protected T value;
    private BaseAnimation<?, ?> baseKeyframeAnimation;

    public ValueCallback2() {
        this.value = null;
    }

    public ValueCallback2(T value) {
        this.value = value;
    }

    public T getValue(FrameInfo<T> frameInfo) {
        return this.value;
    }

    public final T computeValue(float startFrame, float startProgress, T startValue, T endValue, float interpolatedKeyframeProgress, float linearKeyframeProgress, float overallProgress) {
        return this.getValue(this.frameInfo.set(startFrame, startProgress, startValue, endValue, interpolatedKeyframeProgress, linearKeyframeProgress, overallProgress));
    }

    public final void setAnimation(BaseAnimation<?, ?> baseKeyframeAnimation) {
        this.baseKeyframeAnimation = baseKeyframeAnimation;
    }
}
