/*
 * Loops a scan-line image downward across the view while it is attached to a window. The
 * constructor decodes the bitmap and sets up a linear 0 to 1 animator, each update turns the
 * fraction into a vertical offset and redraws, onDraw paints the bitmap at that offset from the
 * left edge, and onSizeChanged rescales the bitmap to the view's size.
 */
package com.obtevel.ocrlibs_kt.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import app.ids.DrawableIds;

public final class ScanLineView extends View {
    private final ValueAnimator animator;
    private Bitmap scanBitmap;
    private final Paint scanPaint;
    private float scanOffsetY;

    public ScanLineView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.scanPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.scanLine);
        this.scanBitmap = bitmap;
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        valueAnimator.setDuration(3000L);
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        // The line sweeps top to bottom
        // every 3 seconds, forever.
        valueAnimator.setRepeatMode(ValueAnimator.RESTART);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(animation -> animator$lambda$1(this, animation));
        this.animator = valueAnimator;
    }

    private static final void animator$lambda$1(ScanLineView scanLineView, ValueAnimator it) {
        float animatedFraction = it.getAnimatedFraction();
        // The offset runs from minus the bitmap height (just above the top) at fraction 0 to the
        // view height (just below the bottom) at 1: view 400, bitmap 20, fraction 0.5 gives 420 ×
        // 0.5 − 20 = 190.
        scanLineView.scanOffsetY = ((float) (scanLineView.getHeight() + scanLineView.scanBitmap.getHeight())) * animatedFraction - ((float) scanLineView.scanBitmap.getHeight());
        scanLineView.invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs only while attached; detaching cancels it, so updates stop when the view leaves the
        // window.
        this.animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.animator.cancel();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(this.scanBitmap, 0.0f, this.scanOffsetY, this.scanPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero height is skipped, since the aspect comparison divides by it.
        if (h == 0) {
            return;
        }
        Bitmap bitmap = this.scanBitmap;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float target;
        float source;
        // Integer ratios decide the scale: view 1080×300 and bitmap 540×20 give 3 against 27, so
        // the width path runs with scale 2, giving 1080×40.
        if (w / h > width / height) {
            target = h;
            source = height;
        } else {
            target = w;
            source = width;
        }
        float scale = target / source;
        // The field is replaced, so a later size change scales the bitmap that was already scaled.
        this.scanBitmap = Bitmap.createScaledBitmap(bitmap, (int) (width * scale), (int) (height * scale), true);
    }
}
