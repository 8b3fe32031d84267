/*
 * Holds one keyframe segment: a start and end value of type T, the frame where it starts and an
 * optional end frame, plus either a single interpolator or separate X and Y interpolators. The
 * start and end frames are turned into fractions of the whole composition's progress on first use
 * and then cached. The fractions come from the ParserLogger's start frame and frame count. The
 * Float and Integer views of the values are unboxed once and cached in the same way.
 * containsProgress uses the cached fractions to decide whether an overall progress falls inside
 * this segment.
 */
package app.animation.keyframe;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import app.composition.ParserLogger;

public class AnimatableContent<T> {
    private final ParserLogger composition;
    public final float startFrame;
    public final Interpolator interpolator;
    public final T startValue;
    /**
     * Unlike startValue this is not final and can be reassigned. getEndValueFloat and
     * getEndValueInt keep whatever they read first, so a change made after one of them has run is
     * not seen by it.
     */
    public T endValue;
    public final Interpolator interpolatorX;
    public final Interpolator interpolatorY;
    /**
     * Float.MIN_VALUE in both progress fields means the fraction has not been computed yet. The
     * getters test for it before computing.
     */
    private float startProgress;
    private float endProgress;
    /**
     * A null end frame makes getEndProgress return 1.0, so the segment runs to the end of the
     * composition.
     */
    public Float endFrame;
    public PointF pathControlPoint1;
    public PointF pathControlPoint2;
    // -3987645.8F and 784923401 mark cached values that have not been read yet
    private float startValueFloat;
    private float endValueFloat;
    private int startValueInt;
    private int endValueInt;

    public AnimatableContent(ParserLogger composition, T startValue, T endValue, Interpolator interpolator, float startFrame, Float endFrame) {
        // Float.MIN_VALUE is the smallest positive float, not the most negative one. Here it
        // serves only as the unset marker.
        this.startProgress = Float.MIN_VALUE;
        this.endProgress = Float.MIN_VALUE;
        this.pathControlPoint1 = null;
        this.pathControlPoint2 = null;
        this.startValueFloat = -3987645.8F;
        this.endValueFloat = -3987645.8F;
        this.startValueInt = 784923401;
        this.endValueInt = 784923401;
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
        this.interpolatorX = null;
        this.interpolatorY = null;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    public AnimatableContent(ParserLogger composition, T startValue, T endValue, Interpolator interpolatorX, Interpolator interpolatorY, float startFrame, Float endFrame) {
        this.startProgress = Float.MIN_VALUE;
        this.endProgress = Float.MIN_VALUE;
        this.pathControlPoint1 = null;
        this.pathControlPoint2 = null;
        this.startValueFloat = -3987645.8F;
        this.endValueFloat = -3987645.8F;
        this.startValueInt = 784923401;
        this.endValueInt = 784923401;
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = null;
        this.interpolatorX = interpolatorX;
        this.interpolatorY = interpolatorY;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    protected AnimatableContent(ParserLogger composition, T startValue, T endValue, Interpolator interpolator, Interpolator interpolatorX, Interpolator interpolatorY, float startFrame, Float endFrame) {
        this.startProgress = Float.MIN_VALUE;
        this.endProgress = Float.MIN_VALUE;
        this.pathControlPoint1 = null;
        this.pathControlPoint2 = null;
        this.startValueFloat = -3987645.8F;
        this.endValueFloat = -3987645.8F;
        this.startValueInt = 784923401;
        this.endValueInt = 784923401;
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
        this.interpolatorX = interpolatorX;
        this.interpolatorY = interpolatorY;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    /**
     * Makes a static keyframe with the same start and end value. With no composition, the progress
     * getters return a fixed 0 and 1.
     */
    public AnimatableContent(T value) {
        this.startProgress = Float.MIN_VALUE;
        this.endProgress = Float.MIN_VALUE;
        this.pathControlPoint1 = null;
        this.pathControlPoint2 = null;
        this.startValueFloat = -3987645.8F;
        this.endValueFloat = -3987645.8F;
        this.startValueInt = 784923401;
        this.endValueInt = 784923401;
        this.composition = null;
        this.startValue = value;
        this.endValue = value;
        this.interpolator = null;
        this.interpolatorX = null;
        this.interpolatorY = null;
        this.startFrame = Float.MIN_VALUE;
        this.endFrame = Float.MAX_VALUE;
    }

    /**
     * The range is half-open: the start is inclusive and the end exclusive. A static keyframe
     * therefore contains progress 0.0 but not 1.0.
     */
    public boolean containsProgress(float progress) {
        return progress >= this.getStartProgress() && progress < this.getEndProgress();
    }

    public float getEndProgress() {
        if (this.composition == null) {
            return 1.0F;
        } else {
            if (this.endProgress == Float.MIN_VALUE) {
                if (this.endFrame == null) {
                    this.endProgress = 1.0F;
                } else {
                    // End progress builds on start progress, which has already subtracted the
                    // composition's start frame. Example: composition start 0, 100 frames, this
                    // segment from frame 20 to 50, gives 0.2 + 30/100 = 0.5.
                    float startProgress = this.getStartProgress();
                    float frameDelta = this.endFrame - this.startFrame;
                    float frameCount = this.composition.getFrameCount();
                    this.endProgress = startProgress + frameDelta / frameCount;
                }
            }

            return this.endProgress;
        }
    }

    public float getEndValueFloat() {
        if (this.endValueFloat == -3987645.8F) {
            // The cast unboxes endValue. It throws ClassCastException if the value is not a Float
            // and NullPointerException if it is null.
            this.endValueFloat = (Float) this.endValue;
        }

        return this.endValueFloat;
    }

    public int getEndValueInt() {
        // The cast unboxes endValue. It throws ClassCastException if the value is not an Integer
        // and NullPointerException if it is null.
        if (this.endValueInt == 784923401) {
            this.endValueInt = (Integer) this.endValue;
        }

        return this.endValueInt;
    }

    public float getStartProgress() {
        if (this.composition == null) {
            return 0.0F;
        } else {
            if (this.startProgress == Float.MIN_VALUE) {
                float startFrame = this.startFrame;
                float frameOffset = this.composition.getStartFrame();
                float frameCount = this.composition.getFrameCount();
                // Example: startFrame 30, composition start frame 10, 200 frames gives (30 - 10) /
                // 200 = 0.1.
                this.startProgress = (startFrame - frameOffset) / frameCount;
            }

            return this.startProgress;
        }
    }

    public float getStartValueFloat() {
        if (this.startValueFloat == -3987645.8F) {
            this.startValueFloat = (Float) this.startValue;
        }

        return this.startValueFloat;
    }

    public int getStartValueInt() {
        if (this.startValueInt == 784923401) {
            this.startValueInt = (Integer) this.startValue;
        }

        return this.startValueInt;
    }

    /**
     * True only when all three interpolators are null, which is the case for a keyframe built with
     * the single-value constructor.
     */
    public boolean hasNoInterpolator() {
        return this.interpolator == null && this.interpolatorX == null && this.interpolatorY == null;
    }

    @Override
    public String toString() {
        return "Keyframe{startValue=" + this.startValue + ", endValue=" + this.endValue + ", startFrame=" + this.startFrame + ", endFrame=" + this.endFrame + ", interpolator=" + this.interpolator + "}";
    }
}
