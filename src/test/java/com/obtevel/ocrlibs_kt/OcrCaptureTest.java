package com.obtevel.ocrlibs_kt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.obtevel.ocrlibs_kt.ui.activity.OcrActivityV2;

import java.io.File;
import java.time.Duration;

import app.sdk.AppContext;
import model.PictureItem;
import ocr.viewmodel.OcrViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OcrCaptureTest {

    @Test
    public void aPictureTakenInCameraModeGoesOnToThePictureList() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.context = app;
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Intent intent = new Intent(app, OcrActivityV2.class)
                .putExtra("cameraType", 10)
                .putExtra("taskType", 104)
                .putExtra("outputDir", app.getFilesDir().getPath());
        OcrActivityV2 activity = Robolectric.buildActivity(OcrActivityV2.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        NavController nav = NavHostFragment.findNavController(
                activity.getSupportFragmentManager().findFragmentById(com.galdevik.exceler.R.id.nav_host_fragment));
        assertEquals(com.galdevik.exceler.R.id.cameraFragment, nav.getCurrentDestination().getId());

        OcrViewModel model = new ViewModelProvider(activity).get(OcrViewModel.class);
        activity.findViewById(com.galdevik.exceler.R.id.shutter).performClick();
        // The camera stand-in writes the picture on its own thread, then answers on the main one.
        for (int i = 0; i < 100 && nav.getCurrentDestination().getId() == com.galdevik.exceler.R.id.cameraFragment; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }

        assertEquals(1, model.pictures().size());
        PictureItem picture = model.pictures().get(0);
        assertTrue(new File(picture.path()).length() > 0);
        assertEquals(com.galdevik.exceler.R.id.picturesFragment, nav.getCurrentDestination().getId());
        assertNotNull(activity.getSupportFragmentManager().findFragmentById(com.galdevik.exceler.R.id.nav_host_fragment));
    }
}
