/*
 * Stacks a list of bitmaps vertically into one ARGB_8888 bitmap whose width equals the widest
 * input. Each input is scaled to that width, keeping its aspect ratio. The width and total-height
 * helpers size the canvas, and mergeBitmaps draws each image directly below the previous one.
 */
package com.priratra.ocr.gallery;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.util.List;

/**
 * 多张图片按最大宽度缩放后纵向合并成一张图片
 */
public class BmpMerge {

    // 获取所有图片中最大的宽度
    public static int getSuitableWidth(List<Bitmap> bmps) {
        int size = bmps.size();
        // 获的最大的宽度
        int maxwidth = 0;
        for(int i = 0; i < size; i++) {
            Bitmap bmp = bmps.get(i);
            int w = bmp.getWidth();
            if(maxwidth < w) {
                maxwidth = w;
            }
        }
        return maxwidth;
    }

    public static int getTotalHeight(List<Bitmap> bmps, int suitablewidth) {
        int size = bmps.size();
        float fheight = 0;
        for(int i = 0; i < size; i++) {
            Bitmap bp = bmps.get(i);
            // With a widest width of 1000, a 500x300 bitmap gets a scale of 2.0 and contributes
            // 600 rows.
            float fscale = (float)(suitablewidth) / (float)(bp.getWidth());
            fheight += bp.getHeight() * fscale;
        }
        // The sum is truncated once, while mergeBitmaps truncates each image separately. The
        // canvas can therefore be taller than the drawn rows by less than one pixel per image, and
        // those bottom rows stay transparent.
        return (int)fheight;
    }

    public static Bitmap mergeBitmaps(List<Bitmap> bmps) {
        int suitablewidth = getSuitableWidth(bmps);
        // An empty list gives a width of 0, and Bitmap.createBitmap throws
        // IllegalArgumentException for that.
        Bitmap bp = Bitmap.createBitmap(suitablewidth, getTotalHeight(bmps, suitablewidth), Bitmap.Config.ARGB_8888);
        Canvas cs = new Canvas(bp);
        int top = 0;
        for(int i = 0; i < bmps.size(); i++) {
            Bitmap bit = bmps.get(i);
            float fscale = (float)(suitablewidth) /(float)(bit.getWidth());
            float fheight = bit.getHeight() * fscale;
            cs.drawBitmap(bit, new Rect(0, 0, bit.getWidth(), bit.getHeight()),
                    new Rect(0, top, suitablewidth, top + (int)(fheight)), null);
            // top advances by the same truncated height that was just drawn, so consecutive images
            // neither overlap nor leave gaps.
            top += (int)(fheight);
        }
        return bp;
    }
}
