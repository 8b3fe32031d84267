/*
 * Straightens a four-sided region of a photo into a rectangular bitmap. cropBitmap checks the
 * points and rotates their order so that the one nearest the origin comes first. It then sizes the
 * output from averaged edge lengths and hands off to warpInto, which maps the corners onto the
 * output's corners with a perspective matrix and draws. detectCorners yields only null points.
 */
package app.crop;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;

/**
 * Corrects the perspective of a skewed photo of a document,
 * for example, one taken by a smart phone camera
 */
public class SmartCropper {

    public static Bitmap cropBitmap(Bitmap srcBmp, Point[] cropPoints) {
        if (srcBmp == null || cropPoints == null) {
            throw new IllegalArgumentException("srcBmp and cropPoints cannot be null");
        }

        final int pointLen = cropPoints.length;

        // Exactly four points are required, expected clockwise from top-left.
        if (pointLen != 4) {
            throw new IllegalArgumentException("The length of cropPoints must be 4 , and sort by leftTop, rightTop, rightBottom, leftBottom");
        }

        // 把离原点最近的点放到第一个位置，其余点按原顺序轮转
        double minDistance = Integer.MAX_VALUE;
        // Stays -1 only if no distance is below Integer.MAX_VALUE; an index of 0 or -1 leaves the
        // order unchanged.
        int startingPointIndex = -1;
        for (int i = 0; i < pointLen; i++) {
            double distance = PointUtils.distance(cropPoints[i], new Point(0, 0));
            if (minDistance > distance) {
                minDistance = distance;
                startingPointIndex = i;
            }
        }
        // Rotates rather than re-sorts, which keeps the winding order; a start index of 2 gives
        // the order 2, 3, 0, 1.
        if (startingPointIndex > 0) {
            Point[] newDstPoints = new Point[pointLen];
            for (int i = 0; i < cropPoints.length; i++) {
                // Wraps the index modulo 4: with start 3, i=2 gives 5, and 5 minus 4 is 1.
                int value = startingPointIndex + i;
                if (value >= pointLen) {
                    value -= pointLen;
                }
                newDstPoints[i] = cropPoints[value];
            }

            // Reassigns only the local parameter, so the caller's array keeps its order.
            cropPoints = newDstPoints.clone();
        }
        // 算出dstBmp的宽和高
        Point leftTopPoint = cropPoints[0];
        Point rightTopPoint = cropPoints[1];
        Point rightBottomPoint = cropPoints[2];
        Point leftBottomPoint = cropPoints[3];

        // Width averages the top and bottom edges, so edges of 300 and 280 give 290; height
        // likewise averages the left and right edges.
        double width = (PointUtils.distance(leftTopPoint, rightTopPoint) + PointUtils.distance(leftBottomPoint, rightBottomPoint)) / 2;
        double height = (PointUtils.distance(leftTopPoint, leftBottomPoint) + PointUtils.distance(rightTopPoint, rightBottomPoint)) / 2;
        // The cast truncates, so a quad under one pixel wide or high gives 0, which
        // Bitmap.createBitmap rejects with an exception.
        Bitmap dstBmp = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
        SmartCropper.warpInto(srcBmp, cropPoints, dstBmp);
        return dstBmp;
    }

    /**
     * Runs Smart Cropper on the source bitmap using the specified corner points,
     * drawing the perspective-corrected result into dstBmp.
     */
    public static void warpInto(Bitmap srcBitmap, Point[] corners, Bitmap dstBmp) {
        // All three inputs must be present and corners must hold four points, else
        // IllegalArgumentException; the points themselves are not null-checked.
        if (srcBitmap != null && corners != null && corners.length == 4 && dstBmp != null) {
            float x0, x1, x2, x3;
            float y0, y1, y2, y3;
            x0 = (float) corners[0].x;
            y0 = (float) corners[0].y;
            x1 = (float) corners[1].x;
            y1 = (float) corners[1].y;
            x2 = (float) corners[2].x;
            y2 = (float) corners[2].y;
            x3 = (float) corners[3].x;
            y3 = (float) corners[3].y;

            final float[] srcPolyArray = {x0, y0, x1, y1, x2, y2, x3, y3};
            int w = dstBmp.getWidth();
            int h = dstBmp.getHeight();
            final float dstWidth = (float) w;
            final float dstHeight = (float) h;
            // Destination corners run top-left, top-right, bottom-right, bottom-left, so the
            // source corners must follow that order or the output comes out mirrored or twisted.
            final float[] dstPolyArray = {0, 0, dstWidth, 0, dstWidth, dstHeight, 0, dstHeight};
            final Matrix matrix = new Matrix();
            // setPolyToPoly returns false when no mapping exists, for example for collinear
            // corners, and that case becomes a RuntimeException.
            if (!matrix.setPolyToPoly(srcPolyArray, 0, dstPolyArray, 0, 4)) {
                throw new RuntimeException("Matrix transformation failed");
            }
            final Canvas canvas = new Canvas(dstBmp);
            // Draws over whatever dstBmp already holds; bitmap filtering smooths the resampled
            // pixels.
            canvas.drawBitmap(srcBitmap, matrix, new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        } else {
            throw new IllegalArgumentException("Invalid input to SmartCropper.crop");
        }
    }

    /**
     * Corner detection is not implemented; returns an array of four null points.
     */
    public static Point[] detectCorners(Bitmap srcBitmap) {

        return new Point[4];
    }
}
