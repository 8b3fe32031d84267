package app.crop;

import android.graphics.Point;

/** Geometry of crop points. */
final class PointUtils {
    private PointUtils() {
    }

    /** Euclidean distance between two points. */
    static double distance(Point p1, Point p2) {
        // The int differences are widened to double; for example, (0,0) and (3,4) give 5.0.
        return Math.hypot(p1.x - p2.x, p1.y - p2.y);
    }
}
