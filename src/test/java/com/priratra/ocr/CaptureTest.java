/*
 * Starts the capture screen through OcrLibs, presses the camera button and waits for a picture to
 * join OcrLibs' list. The croper must be initialised before startCapture. The test then expects
 * the editor to be started, with currentPicData pointing at a non-empty file.
 */
package com.priratra.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CaptureTest {

    @Test
    public void aCapturedPictureOpensInTheEditor() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OcrLibs.initCroper(host.getApplicationContext());
        OcrLibs.startCapture(host);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), started.getComponent().getClassName());

        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, started).setup().get();
        // Runs work posted during setup before the button is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        capture.findViewById(R.id.button_camera_capture).performClick();
        // The camera stand-in writes the picture on its own thread, then answers on the main one.
        for (int i = 0; i < 100 && OcrLibs.getList().isEmpty(); i++) {
            // Each round runs main-looper tasks due within 50 ms and sleeps 50 ms of real time for
            // the writing thread, so the wait ends after 100 rounds at most.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }

        assertEquals(1, OcrLibs.getList().size());
        assertNotNull(OcrLibs.currentPicData);
        Intent edit = shadowOf(capture).getNextStartedActivity();
        assertEquals(PicEditActivity.class.getName(), edit.getComponent().getClassName());
        File picture = new File(OcrLibs.currentPicData.fileuri.getPath());
        assertTrue(picture.length() > 0);
    }
}
