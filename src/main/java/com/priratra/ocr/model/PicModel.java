/*
 * Pairs an image Uri with its bitmap; Create loads the bitmap through BitmapUtils, and updateBmp
 * replaces it later.
 */
package com.priratra.ocr.model;

import android.graphics.Bitmap;
import android.net.Uri;

import com.priratra.ocr.gallery.BitmapUtils;

public class PicModel {
    public Uri   fileuri;
    public Bitmap picbmp;

    public static PicModel Create(Uri furi) {
        PicModel ret = new PicModel();
        ret.fileuri = furi;
        ret.picbmp  = BitmapUtils.getScanBitmapByUri(furi);
        return ret;
    }

    public void updateBmp(Bitmap bmp) {
        this.picbmp = bmp;
    }
}
