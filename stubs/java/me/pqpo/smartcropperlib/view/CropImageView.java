// Stand-in for the SmartCropper library's CropImageView (me.pqpo.smartcropperlib), which is not
// served. Shows the bitmap, holds four crop points in bitmap coordinates (dragged by touch), and
// crop() cuts the bitmap to the bounding box of the points. setCropPoints/setCropPointsListener/
// setAutoScanEnable are the members of the customised CropImageView that the OCR crop screens call.
package me.pqpo.smartcropperlib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.Arrays;
import java.util.List;

public class CropImageView extends ImageView {
    private static final float TOUCH_RADIUS = 60f;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Point[] cropPoints = new Point[4];
    private Bitmap bitmap;
    private int dragIndex = -1;
    private boolean autoScanEnable = true;
    private Point[] detectedPoints;
    private CropPointsListener cropPointsListener;

    /** Told the points after each drag: the ones the user set, and the ones given or detected. */
    public interface CropPointsListener {
        void onCropPointsChanged(List<Point> cropPoints, List<Point> detectedPoints);
    }

    public void setCropPointsListener(CropPointsListener listener) {
        cropPointsListener = listener;
    }

    /** There is no edge detector here, so the flag only records the choice. */
    public void setAutoScanEnable(boolean enable) {
        autoScanEnable = enable;
    }

    /** Sets the four points; null selects the whole image. */
    public void setCropPoints(Point[] points) {
        if (points == null || points.length != 4) {
            setFullImgCrop();
            detectedPoints = null;
            return;
        }
        for (int i = 0; i < 4; i++) cropPoints[i] = new Point(points[i]);
        detectedPoints = points.clone();
        invalidate();
    }

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        linePaint.setColor(Color.CYAN);
        linePaint.setStrokeWidth(4f);
        linePaint.setStyle(Paint.Style.STROKE);
    }

    public void setImageToCrop(Bitmap bmp) {
        bitmap = bmp;
        setImageBitmap(bmp);
        // SmartCropper with auto scan on detects the document edges at this point; this stub
        // always starts from the full-image rectangle, whatever autoScanEnable holds.
        setFullImgCrop();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setFullImgCrop() {
        if (bitmap == null) return;
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        cropPoints[0] = new Point(0, 0);
        cropPoints[1] = new Point(w, 0);
        cropPoints[2] = new Point(w, h);
        cropPoints[3] = new Point(0, h);
        invalidate();
    }

    public Point[] getCropPoints() {
        return cropPoints;
    }

    /** Returns null when there is no bitmap or the points enclose no area. */
    public Bitmap crop() {
        // SmartCropper warps the four points into a rectangle by perspective transform; here a
        // tilted quad gives its axis-aligned bounding box, for example points (10,20), (300,5),
        // (310,400) and (0,390) crop x 0 to 310 and y 5 to 400.
        if (bitmap == null || cropPoints[0] == null) return null;
        int left = bitmap.getWidth(), top = bitmap.getHeight(), right = 0, bottom = 0;
        for (Point p : cropPoints) {
            left = Math.min(left, p.x);
            top = Math.min(top, p.y);
            right = Math.max(right, p.x);
            bottom = Math.max(bottom, p.y);
        }
        left = Math.max(left, 0);
        top = Math.max(top, 0);
        right = Math.min(right, bitmap.getWidth());
        bottom = Math.min(bottom, bitmap.getHeight());
        if (right <= left || bottom <= top) return null;
        return Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || cropPoints[0] == null) return;
        float[] pts = toView();
        for (int i = 0; i < 4; i++) {
            int j = (i + 1) % 4;
            canvas.drawLine(pts[2 * i], pts[2 * i + 1], pts[2 * j], pts[2 * j + 1], linePaint);
            canvas.drawCircle(pts[2 * i], pts[2 * i + 1], 16f, linePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || cropPoints[0] == null) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            // Only the four corners can be grabbed, within 60 pixels of where they are drawn, and
            // no magnifier appears; SmartCropper also lets the user drag the edge midpoints and
            // shows a magnifier.
            case MotionEvent.ACTION_DOWN:
                float[] pts = toView();
                dragIndex = -1;
                for (int i = 0; i < 4; i++) {
                    if (Math.hypot(pts[2 * i] - event.getX(), pts[2 * i + 1] - event.getY()) < TOUCH_RADIUS) {
                        dragIndex = i;
                        break;
                    }
                }
                return dragIndex >= 0;
            case MotionEvent.ACTION_MOVE:
                if (dragIndex < 0) return false;
                Matrix inverse = new Matrix();
                getImageMatrix().invert(inverse);
                float[] p = {event.getX() - getPaddingLeft(), event.getY() - getPaddingTop()};
                inverse.mapPoints(p);
                int x = (int) Math.max(0, Math.min(bitmap.getWidth(), p[0]));
                int y = (int) Math.max(0, Math.min(bitmap.getHeight(), p[1]));
                cropPoints[dragIndex] = new Point(x, y);
                invalidate();
                return true;
            default:
                if (dragIndex >= 0 && cropPointsListener != null) {
                    cropPointsListener.onCropPointsChanged(Arrays.asList(cropPoints.clone()),
                            detectedPoints == null ? null : Arrays.asList(detectedPoints));
                }
                dragIndex = -1;
                return true;
        }
    }

    private float[] toView() {
        float[] pts = new float[8];
        for (int i = 0; i < 4; i++) {
            pts[2 * i] = cropPoints[i].x;
            pts[2 * i + 1] = cropPoints[i].y;
        }
        getImageMatrix().mapPoints(pts);
        for (int i = 0; i < 4; i++) {
            pts[2 * i] += getPaddingLeft();
            pts[2 * i + 1] += getPaddingTop();
        }
        return pts;
    }
}
