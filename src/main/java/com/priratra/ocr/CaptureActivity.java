/*
 * Shows a back-camera preview through CameraX and lets the user either shoot a photo or pick
 * images from storage, adding each image that passes the pixel-size check to the shared picture
 * list in OcrLibs. In single mode (switch off) each shot replaces the list and the flow moves
 * straight on to the edit or list screen. In batch mode (switch on) shots accumulate, and a
 * thumbnail with a counter stays visible until the user taps it to move on. The isCapturing flag
 * is set by showLoading and cleared by hideLoading, and it blocks a second capture while one is
 * still being saved.
 */
package com.priratra.ocr;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;

import com.google.common.util.concurrent.ListenableFuture;
import com.priratra.globallibs.base.BaseActivity;
import com.priratra.ocr.model.PicModel;

import files.ImageUtils;
import files.PickedItem;
import permissions.PermissionUtils;
import texts.TipStrings;
import threads.ThreadUtils;
import tips.TipUtils;

import java.io.File;
import java.util.concurrent.ExecutionException;

public class CaptureActivity extends BaseActivity {
    /**
     * Read by takeFilePhoto; showLoading and hideLoading below are overridden to do nothing but
     * toggle it.
     */
    boolean isCapturing = false;
    SwitchCompat switch_mode;
    ImageView imagepreview;
    TextView textpiccounter, textviewarrow;

    Button btn_selectpic, btn_capture, btn_back;
    PreviewView previewView;

    Preview preview;
    Camera cameraInstance;
    ImageCapture mImageCapture;
    /**
     * Resolved asynchronously; initCamera binds the camera only once it completes.
     */
    private ListenableFuture<androidx.camera.lifecycle.ProcessCameraProvider> cameraProviderFuture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_capture);
        // Static reference so OcrLibs.finishCaptureTask can close this screen when the whole task
        // ends.
        OcrLibs.captureActivity = this;
        previewView = findViewById(R.id.previewView);
        btn_capture = findViewById(R.id.button_camera_capture);
        btn_back = findViewById(R.id.button_camera_back);
        btn_selectpic = findViewById(R.id.button_camera_selectpic);
        switch_mode = findViewById(R.id.switch1);
        imagepreview = findViewById(R.id.imagepreview);
        textpiccounter = findViewById(R.id.textpiccounter);
        textviewarrow = findViewById(R.id.textViewArrow);

        // The switch appears only when the flow was started in batch mode, and there it starts
        // checked, meaning shots accumulate.
        if (OcrLibs.batchMode) {
            switch_mode.setChecked(true);
            switch_mode.setVisibility(View.VISIBLE);
        } else {
            switch_mode.setVisibility(View.GONE);
        }

        // Turning batch collection off discards every picture gathered so far and hides the
        // thumbnail.
        switch_mode.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!isChecked) {
                hidePreview();
                OcrLibs.clearPics();
            }
        });

        btn_back.setOnClickListener(v -> {
            finish();
        });
        btn_capture.setOnClickListener(v -> takeFilePhoto());

        // The picker opens only after PermissionUtils reports the permission granted; a false
        // result does nothing.
        btn_selectpic.setOnClickListener((v) -> PermissionUtils.requestPermission(this, (ok) -> {
            if (!ok) return;
            hidePreview();
            selectimage();
        }));

        imagepreview.setOnClickListener(v -> {
            OcrLibs.jump2piclist(this);
        });

        // Camera binding finishes later on the main executor, so until then mImageCapture is null
        // and takeFilePhoto ignores taps.
        initCamera();
        hidePreview();
        hideLoading();
        isCapturing = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to PermissionUtils, which the request made by the select-picture
        // button goes through.
        PermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes on return so the thumbnail and counter match any list changes made while other
        // screens were on top.
        updatePicPreview();
    }

    // ----- UI 逻辑 --------
    void initCamera() {
        cameraProviderFuture = ProcessCameraProvider.getInstance(this);
        // Runs on the main thread. A failure is only logged, which leaves mImageCapture null and
        // the capture button inert.
        cameraProviderFuture.addListener(() -> {
            try {
                ProcessCameraProvider cameraProvider = cameraProviderFuture.get();
                bindPreview(cameraProvider);
            } catch (ExecutionException | InterruptedException | IllegalArgumentException e) {
                ThreadUtils.printStackTrace(e);
            }
        }, ContextCompat.getMainExecutor(this));
    }

    /**
     * Uri of the most recent accepted capture, shown as the batch thumbnail; picked images never
     * update it.
     */
    Uri fileUri;

    void updatePicPreview() {
        imagepreview.setImageURI(fileUri);
        // The counter is the plain list size, for example three pictures show "3".
        textpiccounter.setText("" + (OcrLibs.getList().size()));
        // The thumbnail, counter and arrow show only in batch mode with at least one picture
        // collected.
        if (switch_mode.isChecked() && OcrLibs.getList().size() > 0) {
            showPreview();
        } else {
            hidePreview();
        }
    }

    void showPreview() {
        imagepreview.setVisibility(View.VISIBLE);
        textpiccounter.setVisibility(View.VISIBLE);
        textviewarrow.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE rather than GONE keeps the views' layout space, so the screen does not shift when
     * they reappear.
     */
    void hidePreview() {
        imagepreview.setVisibility(View.INVISIBLE);
        textpiccounter.setVisibility(View.INVISIBLE);
        textviewarrow.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showLoading() {
        isCapturing = true;
    }

    @Override
    public void hideLoading() {
        isCapturing = false;
    }

    void selectimage() {
        // Picking replaces whatever was captured before, even in batch mode.
        OcrLibs.clearPics();
        // A null item list ends the callback without change. Each image over the pixel limit is
        // skipped, with its own tip.
        selectPics(OcrLibs.batchMode, items -> {
            if (items == null) return;
            for (int i = 0, len = items.size(); i < len; i++) {
                PickedItem pic = items.get(i);
                Uri uri = pic.uri;
                if (isImgValid(uri)) {
                    PicModel model = PicModel.Create(uri);
                    OcrLibs.addPic(model);
                }
            }
            // If nothing was accepted, the user stays on the capture screen.
            if (OcrLibs.getList().size() == 0) return;

            // Switches to the UI thread before starting the next activity.
            ThreadUtils.runOnUI(() -> OcrLibs.jump2piclist(this));
        });
    }

    // ----- Camera 区 --------
    void bindPreview(ProcessCameraProvider cameraProvider) {
        mImageCapture = new ImageCapture.Builder().build();
        // Zero is the CameraX constant for automatic flash.
        mImageCapture.setFlashMode(0);

        preview = new Preview.Builder().build();
        preview.setSurfaceProvider(previewView.getSurfaceProvider());

        CameraSelector cameraSelector = new CameraSelector.Builder()
                .requireLensFacing(CameraSelector.LENS_FACING_BACK)
                .build();
        // Binding to this activity's lifecycle starts and stops the camera with the screen;
        // preview and capture share the one back camera.
        cameraInstance = cameraProvider.bindToLifecycle(this, cameraSelector, preview, mImageCapture);
    }

    public void takeFilePhoto() {
        // Ignores taps while a save is pending or before the camera is bound.
        if (isCapturing) return;
        if (mImageCapture == null) return;
        showLoading();
        // In single mode each shot replaces the list, so at most one picture is kept.
        if (!switch_mode.isChecked()) {
            OcrLibs.clearPics();
        }

        // Fresh file under the app's pictures directory; makePicFile removes any file with the
        // same name first.
        File picfile = OcrLibs.makePicFile(this);
        ImageCapture.OutputFileOptions outputFileOptions = new ImageCapture.OutputFileOptions.Builder(picfile).build();
        // Callbacks run on the main executor, so both of them can touch views directly.
        mImageCapture.takePicture(outputFileOptions, ContextCompat.getMainExecutor(this),
                new ImageCapture.OnImageSavedCallback() {
                    @Override
                    public void onError(@NonNull ImageCaptureException error) {
                        hideLoading();
                        tip(TipStrings.CAPTURE_ERROR);
                    }

                    @Override
                    public void onImageSaved(@NonNull ImageCapture.OutputFileResults outputFileResults) {
                        hideLoading();
                        // Prefers a content Uri for the saved image and falls back to the file Uri
                        // when the conversion returns null.
                        Uri uri = ImageUtils.toContentUri(outputFileResults.getSavedUri());
                        if (uri == null)
                            uri = Uri.fromFile(picfile);
                        // An oversized image is not added; isImgValid has already shown the tip.
                        if (!CaptureActivity.this.isImgValid(uri)) {
                            return;
                        }
                        CaptureActivity.this.fileUri = uri;

                        PicModel model = PicModel.Create(uri);
                        OcrLibs.addPic(model);
                        handleAdded();
                    }
                });
    }

    /**
     * Reads only the image bounds and accepts it when width times height is strictly below
     * MAX_IMG_PIXELS. For example, 4000x3000 gives 12,000,000, which is accepted, while 5000x4000
     * gives 20,000,000, which is rejected and shows the tip.
     */
    private boolean isImgValid(Uri uri) {
        boolean ok = false;
        BitmapFactory.Options info = ImageUtils.getBounds(uri);
        if (info.outWidth * info.outHeight < OcrLibs.MAX_IMG_PIXELS) {
            ok = true;
        }
        if (!ok) {
            TipUtils.showImageTooLarge();
        }
        return ok;
    }

    /**
     * In batch mode the user stays here with a refreshed thumbnail; in single mode the flow moves
     * on immediately.
     */
    private void handleAdded() {
        if (switch_mode.isChecked()) {
            updatePicPreview();
        } else {
            OcrLibs.jump2piclist(this);
        }
    }
}
