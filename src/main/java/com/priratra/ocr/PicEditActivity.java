/*
 * Crop-and-rotate screen for OcrLibs.currentPicData, which must be set before it opens. Rotations
 * are computed in the background and replace the image in the crop view. Cropping writes the
 * result back into the shared model. With several pictures it returns to the caller; with one it
 * ends the whole capture task. Leaving by either back path clears the shared list.
 */
package com.priratra.ocr;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.priratra.globallibs.base.BaseActivity;
import com.priratra.ocr.gallery.BitmapUtils;

import me.pqpo.smartcropperlib.view.CropImageView;

import threads.ThreadUtils;

public class PicEditActivity extends BaseActivity {
    Button btn_crop, btn_back;
    View btn_rotate_right, btn_rotate_left, btn_cropreset;
    CropImageView smartCropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_edit);
        // Lets OcrLibs.finishCaptureTask close this screen.
        OcrLibs.piceditActivity = this;
        smartCropView = findViewById(R.id.smart_iv_crop);
        loadImg();
        btn_crop = findViewById(R.id.button_crop);
        btn_back = findViewById(R.id.button_back);
        btn_rotate_left = findViewById(R.id.button_rotate_left);
        btn_rotate_right = findViewById(R.id.button_rotate_right);
        btn_cropreset = findViewById(R.id.button_rotate_cropreset);

        btn_rotate_left.setOnClickListener(v -> setRotation(-90));
        btn_rotate_right.setOnClickListener(v -> setRotation(90));

        btn_crop.setOnClickListener(v -> setCrop());

        btn_back.setOnClickListener(v -> {
            // Both the back button and system back discard all collected pictures.
            OcrLibs.clearPics();
            finish();
        });

        btn_cropreset.setOnClickListener(v -> smartCropView.setFullImgCrop());
    }

    void loadImg() {
        // A null bitmap leaves the crop view empty.
        Bitmap bmp = OcrLibs.currentPicData.picbmp;
        if (bmp != null) {
            smartCropView.setImageToCrop(bmp);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        OcrLibs.clearPics();
    }


    void setCrop() {
        Bitmap aimBitmap = smartCropView.crop();
        // A null crop keeps the old bitmap, and the caller then gets "issuccess" set to false.
        if (aimBitmap != null)
            OcrLibs.currentPicData.updateBmp(aimBitmap);

        // Several pictures return to the list; a single picture finishes the task, which closes
        // every screen and reports the JSON.
        if (OcrLibs.getList().size() > 1) {
            setResult(Activity.RESULT_OK, new Intent().putExtra("issuccess", aimBitmap != null));
            finish();
        } else {
            OcrLibs.finishCaptureTask();
        }
    }

    void setRotation(int deltaAngle) {
        showLoading();
        // Rotates by -90 or 90 degrees on a background thread, then sets the image and clears
        // loading on the UI thread.
        ThreadUtils.runOnBackground(() -> {
            Bitmap newBmp = BitmapUtils.rotate(smartCropView.getBitmap(), deltaAngle);
            runUI(() -> {
                smartCropView.setImageToCrop(newBmp);
                hideLoading();
            });
        });
    }
}
