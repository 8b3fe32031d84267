package com.obtevel.ocrlibs_kt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.camera.core.ImageCapture;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.galdevik.exceler.MainActivity;
import com.galdevik.exceler.R;
import com.obtevel.ocrlibs_kt.ui.activity.OcrActivityV2;
import com.obtevel.ocrlibs_kt.ui.activity.OcrTextViewActivity;
import com.obtevel.ocrlibs_kt.ui.fragment.PictureListFragment;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import backend.BackendApplication;
import backend.BackendTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** From the main screen: document OCR, a page captured, exported to text, read by the server, shown. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendApplication.class)
public class OcrCaptureTest extends BackendTest {

    /**
     * ImageCapture.scene is static, so it is cleared after each test to keep one test's page out
     * of the next.
     */
    @After
    public void clearScene() {
        ImageCapture.scene = null;
    }

    /** A white page with a few large printed words, as the camera sees it. */
    static File printedPage(String... lines) throws Exception {
        // Height is 80 plus 90 per line, with baselines at 110, 200 and so on. Two lines give 260
        // px, and the last baseline sits 60 px above the bottom, one font height.
        BufferedImage page = new BufferedImage(640, 80 + 90 * lines.length, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = page.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, page.getWidth(), page.getHeight());
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 60));
        for (int i = 0; i < lines.length; i++) g.drawString(lines[i], 40, 110 + 90 * i);
        g.dispose();
        // Always the same page.jpg in the cache dir; each call overwrites it.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.jpg");
        ImageIO.write(page, "jpg", file);
        return file;
    }

    private static Fragment current(OcrActivityV2 activity) {
        // The page shown is the nav host's primary navigation fragment, not one held by the
        // activity's own manager.
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment).getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Captures the page through the main screen's document OCR and returns the text the viewer shows. */
    private String recognisedText(File page) throws Exception {
        appLogin();
        // The capture reads this file as its picture; the camera permission is granted so no
        // permission request blocks it.
        ImageCapture.scene = page;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The tools page's scan action calls this on its host (ToolsPageTest covers that page).
        main.startDocumentOcr();
        // OCR is started for a result; started.intent is kept to send that result back to main.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        OcrActivityV2 ocr = Robolectric.buildActivity(OcrActivityV2.class, started.intent).setup().get();
        // The example tasks are offered first: the user declines them.
        waitFor(() -> ocr.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof DialogFragment));
        Dialog tip = ((DialogFragment) ocr.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DialogFragment).findFirst().get()).getDialog();
        ((AlertDialog) tip).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // The shutter leads to the picture list; subtitle_text there starts the export to text,
        // and the server's reading can take a while, hence the longer wait.
        ocr.findViewById(R.id.shutter).performClick();
        waitForTask(() -> current(ocr) instanceof PictureListFragment, 10);
        current(ocr).requireView().findViewById(R.id.subtitle_text).performClick();
        waitForTask(ocr::isFinishing, 60);
        assertEquals(105, shadowOf(ocr).getResultCode());

        // Main turns the OCR result into the start of the text viewer.
        shadowOf(main).receiveResult(started.intent, shadowOf(ocr).getResultCode(), shadowOf(ocr).getResultIntent());
        Intent shown = shadowOf(main).getNextStartedActivity();
        OcrTextViewActivity viewer = Robolectric.buildActivity(OcrTextViewActivity.class, shown).setup().get();
        // The text is read off the main thread; the field turns read-only when it is set.
        waitFor(() -> viewer.findViewById(R.id.input_field) != null && ((TextView) viewer.findViewById(R.id.input_field)).getKeyListener() == null);
        return ((TextView) viewer.findViewById(R.id.input_field)).getText().toString();
    }

    @Test
    public void aCapturedPageIsReadByTheServerAndShownAsText() throws Exception {
        String text = recognisedText(printedPage("HELLO WORLD", "PRINTED PAGE"));
        assertTrue(text, text.contains("HELLO") && text.contains("WORLD") && text.contains("PRINTED"));
    }

    @Test
    public void aPageTheServerAnswersWithoutTextIsShownEmpty() throws Exception {
        // The handwriting OCR service answers plain text, not its JSON: recognition still ends, with no text.
        backend.TaskPart.RUNNERS.put("yd_ocrhandwriting", job -> "no text");
        try {
            assertEquals("", recognisedText(printedPage("HELLO WORLD")).trim());
        } finally {
            new backend.OcrPart(server);
        }
    }
}
