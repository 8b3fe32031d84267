package animation;

import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

/**
 * Helper for accessing {@link Interpolator}s added after API 4.
 */
public final class InterpolatorCompat {


    /**
     * Create a {@link android.view.animation.PathInterpolator} with the given set of control points
     * defining a cubic Bezier curve.
     *
     * @see android.view.animation.PathInterpolator#PathInterpolator(float, float, float, float)
     */
    public static Interpolator create(float controlX1, float controlY1, float controlX2, float controlY2) {
        return Api21Impl.create(controlX1, controlY1, controlX2, controlY2);
    }

    static class Api21Impl {

        static Interpolator create(float controlX1, float controlY1, float controlX2, float controlY2) {
            return new PathInterpolator(controlX1, controlY1, controlX2, controlY2);
        }
    }
}
