/*
 * Runs the OCR camera and result viewer activities under Robolectric against the test backend, as
 * a signed-in user. Before each test signIn grants the camera permission, signs in, resets mode
 * 104's use count and swaps AccessMgr's popups for bare dialogs; after each test clearScene resets
 * the static ImageCapture.scene that some tests set. Tests open OcrActivityV2 through openCamera,
 * read the shown screen through current and nav, and move the main looper with settle and pause.
 * They then check the activity-scoped OcrViewModel's picture list, the result files and, for the
 * locked PDF, the output of the poppler commands pdfinfo and pdftoppm.
 */
package com.obtevel.ocrlibs_kt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.viewpager2.widget.ViewPager2;

import com.galdevik.exceler.R;
import com.obtevel.ocrlibs_kt.ui.activity.OcrActivityV2;
import com.obtevel.ocrlibs_kt.ui.activity.OcrTextViewActivity;
import com.obtevel.ocrlibs_kt.ui.fragment.PictureListFragment;
import com.obtevel.ocrlibs_kt.ui.fragment.SingleCropFragment;
import com.obtevel.ocrlibs_kt.ui.fragment.SortFragment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import access.AccessMgr;
import app.common.AppPrefs;
import app.dialog.ConfirmDialogFragment;
import app.dialog.KtInputDialog;
import app.dialog.KtShareDialog;
import app.editor.EditorConfigs;
import app.pdf.dialog.PdfExportDialog;
import backend.BackendTest;
import model.PictureItem;
import ocr.viewmodel.OcrViewModel;

import androidx.camera.core.ImageCapture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The OCR screens as a signed-in user reaches them: pictures to a PDF, the result viewer, the rules. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OcrScreensTest extends BackendTest {
    /**
     * Set anew in signIn before each test and used for intents, folders and permission grants.
     */
    private Application app;

    @Before
    public void signIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Grants CAMERA on the application's shadow, so permission checks made by the camera
        // screen pass.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        appLoginWithProfile();
        // AppPrefs keeps the first test's preferences for the run: each case starts with the free uses of its mode.
        AppPrefs.INSTANCE.putValue(EditorConfigs.forMode104().getKey() + 1, EditorConfigs.forMode104().getDefaultCount());
        // Each of the three factories returns a bare DialogFragment, so any prompt AccessMgr
        // raises during a test is an empty dialog.
        AccessMgr.INSTANCE.setPopupFactories(login -> new DialogFragment(), () -> new DialogFragment(), bind -> new DialogFragment());
    }

    @After
    public void clearScene() {
        // scene is a static field, so a file set by one test would otherwise still be captured in
        // the next.
        ImageCapture.scene = null;
    }

    /** Runs the main looper with its clock (the task polls wait a second each) until done holds, 20 s at most. */
    private static void settle(BooleanSupplier done) throws InterruptedException {
        // Example: a condition that holds after three passes returns after about 30 ms of sleeps,
        // with the looper clock moved 150 ms. One that never holds returns after 20 s of real
        // time, at most about 2000 passes. settle never fails by itself; the assert that follows
        // it does.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** Lets what the last click started run for a second. */
    private static void pause() throws InterruptedException {
        long end = System.currentTimeMillis() + 1000;
        // The condition turns true only after one real second, so every call runs about a second
        // of passes, up to 100 of them, which moves the looper clock by up to 5 s.
        settle(() -> System.currentTimeMillis() > end);
    }

    private OcrActivityV2 openCamera(int taskType) {
        // outputDir is a folder under filesDir; the PDF test checks that its result lands there.
        Intent intent = new Intent(app, OcrActivityV2.class).putExtra("cameraType", 10).putExtra("taskType", taskType)
                .putExtra("outputDir", new File(app.getFilesDir(), "out").getPath());
        return Robolectric.buildActivity(OcrActivityV2.class, intent).setup().get();
    }

    private static NavController nav(OcrActivityV2 activity) {
        // The NavController of the nav host; tests read its current destination to tell which
        // screen is up.
        return NavHostFragment.findNavController(activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment));
    }

    private static Fragment current(OcrActivityV2 activity) {
        // The nav host's primary navigation fragment is the destination fragment now shown, and
        // tests compare its class to follow the screens.
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment).getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Takes a picture and waits for the picture list. */
    private void capture(OcrActivityV2 activity) throws Exception {
        activity.findViewById(R.id.shutter).performClick();
        // If the list never appears, settle returns after 20 s, and the caller's next step fails.
        settle(() -> current(activity) instanceof PictureListFragment);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void capturedPicturesAreExportedAsAPdf() throws Exception {
        OcrActivityV2 activity = openCamera(104);
        // A capture saved as a file that is no picture adds nothing, and the shutter still takes the next one.
        ImageCapture.scene = new File(app.getCacheDir(), "blank.jpg");
        // An empty file stands in for the captured picture, so decoding it yields no picture.
        Files.write(ImageCapture.scene.toPath(), new byte[0]);
        activity.findViewById(R.id.shutter).performClick();
        pause();
        // With scene cleared, the next shutter press is the ordinary capture that capture() waits
        // on.
        ImageCapture.scene = null;
        capture(activity);
        Fragment list = current(activity);

        list.requireView().findViewById(R.id.subtitle_text).performClick();
        // The export dialog is a child of the list fragment, so it is looked up in the list's
        // child fragment manager.
        settle(() -> list.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof PdfExportDialog));
        PdfExportDialog dialog = (PdfExportDialog) list.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PdfExportDialog).findFirst().get();
        // The user locks the PDF with a password; the locked copy is the result.
        dialog.requireView().findViewById(R.id.row_one).performClick();
        // The password input is a child of the export dialog, one level further down.
        settle(() -> dialog.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof KtInputDialog));
        Fragment input = dialog.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof KtInputDialog).findFirst().get();
        ((TextView) input.requireView().findViewById(R.id.input)).setText("s3cret");
        input.requireView().findViewById(R.id.edit_label2).performClick();
        // ViewModelProvider on the activity returns the activity-scoped OcrViewModel, the same
        // instance on every call for that activity.
        OcrViewModel model = new ViewModelProvider(activity).get(OcrViewModel.class);
        // The wait ends once the model holds the typed password, before the dialog is dismissed.
        settle(() -> model.getLastInput().equals("s3cret"));
        dialog.dismiss();
        settle(activity::isFinishing);

        // The result code equals the task type 104 that openCamera passed.
        assertEquals(104, shadowOf(activity).getResultCode());
        Uri result = shadowOf(activity).getResultIntent().getParcelableExtra("OcrResultUri");
        // ISO_8859_1 maps each byte to one char, so the binary file can be searched as text
        // without any bytes being lost.
        String pdf = new String(Files.readAllBytes(new File(result.getPath()).toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(pdf.startsWith("%PDF"));
        // Worked count: the empty-file capture added nothing, so the PDF holds only the one
        // picture from capture(), hence /Count 1 and not 2.
        assertTrue(pdf.contains("/Count 1"));
        assertTrue(result.getPath().startsWith(new File(app.getFilesDir(), "out").getPath()));
        // AES-256 (PDF 2.0): poppler opens and renders it with the password only.
        assertTrue(pdf.contains("/V 5 /R 6"));
        assertTrue(run("pdfinfo", "-upw", "s3cret", result.getPath()).contains("algorithm:AES-256"));
        // run puts the exit code first, so a result starting with "1 " means pdfinfo exited with
        // code 1 when given no password.
        assertTrue(run("pdfinfo", result.getPath()).startsWith("1 "));
        // The exact "0 " means pdftoppm exited with code 0 and printed nothing; it writes its page
        // images under the cache folder with the prefix page.
        assertEquals("0 ", run("pdftoppm", "-upw", "s3cret", "-png", result.getPath(), app.getCacheDir() + "/page"));
    }

    /** Runs a command and returns its exit code, a space and its output. */
    private static String run(String... command) throws Exception {
        // redirectErrorStream merges stderr into stdout, so a single read collects both.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // All output is read before waitFor, so a full pipe cannot keep the process from ending;
        // for example, exit code 0 with no output gives "0 ".
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return process.waitFor() + " " + output;
    }

    @Test
    public void theViewerShowsTheTextAndSharesThePictures() throws Exception {
        File text = new File(app.getFilesDir(), "result.txt");
        // The recognised text is written as UTF-8, and the viewer's field is compared against the
        // same string.
        Files.write(text.toPath(), "识别的文字".getBytes(StandardCharsets.UTF_8));
        File picture = new File(app.getFilesDir(), "page.jpeg");
        Files.write(picture.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        Activity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(Uri.fromFile(picture));
        OcrTextViewActivity.start((androidx.fragment.app.FragmentActivity) host, text, uris);
        // start only launches an intent from the host; the viewer is then built from that recorded
        // intent.
        Intent started = shadowOf(host).getNextStartedActivity();
        OcrTextViewActivity viewer = Robolectric.buildActivity(OcrTextViewActivity.class, started).setup().get();
        // The text is read off the main thread; the field turns read-only when it is set.
        settle(() -> viewer.findViewById(R.id.input_field) != null && ((TextView) viewer.findViewById(R.id.input_field)).getKeyListener() == null);

        assertEquals("识别的文字", ((TextView) viewer.findViewById(R.id.input_field)).getText().toString());
        viewer.findViewById(R.id.caption_text).performClick();
        // Tapping the caption moves the pager from its first page to item 1.
        assertEquals(1, ((ViewPager2) viewer.findViewById(R.id.view_pager)).getCurrentItem());
        viewer.findViewById(R.id.subtitle_text).performClick();
        settle(() -> viewer.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof KtShareDialog));
        // Repeats the wait's condition as an assertion, because settle returns without failing
        // when its 20 s run out.
        assertTrue(viewer.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof KtShareDialog));
    }

    @Test
    public void theCameraTakesNoPictureBeyondTheLimit() throws Exception {
        OcrActivityV2 activity = openCamera(104);
        OcrViewModel model = new ViewModelProvider(activity).get(OcrViewModel.class);
        // Pictures the caller already holds count against the limit of 15.
        model.setOnHandSize(OcrViewModel.MAX_COUNT);
        activity.findViewById(R.id.shutter).performClick();
        pause();
        // The press leaves the model's list empty, and the navigation stays on the camera
        // destination.
        assertEquals(0, model.pictures().size());
        assertEquals(R.id.cameraFragment, nav(activity).getCurrentDestination().getId());
    }

    @Test
    public void deletingAsksFirstAndKeepsTheLastPicture() throws Exception {
        OcrActivityV2 activity = openCamera(104);
        OcrViewModel model = new ViewModelProvider(activity).get(OcrViewModel.class);
        capture(activity);
        // The only picture is not removed from the list.
        current(activity).requireView().findViewById(R.id.middle_row).performClick();
        pause();
        assertEquals(1, model.pictures().size());
        // A second item that shares the first picture's file but is named two.jpeg; after the
        // delete, its name tells which item remains.
        model.addPictures(new PictureItem(model.pictures().get(0).getUri(), false, false, 104, "two.jpeg", 0, false, null, null, false, null, null, false, null, true, 104));

        // The sort screen removes a picture once the user confirms, and saves the new order.
        current(activity).requireView().findViewById(R.id.bottom_row).performClick();
        settle(() -> current(activity) instanceof SortFragment);
        Fragment sort = current(activity);
        // The sort screen's rows may not exist yet, so the wait lasts until the first image view
        // appears.
        settle(() -> sort.requireView().findViewById(R.id.image) != null);
        // findViewById returns the first image in the sort screen's tree; the final check shows
        // that this was the original picture: [original, two.jpeg] becomes [two.jpeg].
        sort.requireView().findViewById(R.id.image).performClick();
        settle(() -> sort.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ConfirmDialogFragment));
        DialogFragment confirm = (DialogFragment) sort.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ConfirmDialogFragment).findFirst().get();
        // secondText confirms the delete in the dialog; the pause lets the removal run before
        // saving.
        confirm.requireView().findViewById(R.id.secondText).performClick();
        pause();
        sort.requireView().findViewById(R.id.saveButton).performClick();
        settle(() -> current(activity) instanceof PictureListFragment);
        assertEquals(1, model.pictures().size());
        assertEquals("two.jpeg", model.pictures().get(0).getName());
    }

    @Test
    public void aPictureTheServerCannotEnhanceIsMarkedFailed() throws Exception {
        OcrActivityV2 activity = openCamera(104);
        OcrViewModel model = new ViewModelProvider(activity).get(OcrViewModel.class);
        // The server knows no enhance task now: the task request is refused.
        backend.TaskPart.RUNNERS.remove("textin_cropenhance");
        try {
            capture(activity);
            // capture() must already have listed a picture, otherwise get(0) throws inside the
            // condition.
            settle(() -> !model.pictures().get(0).getSuccess());
            assertFalse(model.pictures().get(0).getSuccess());
            assertEquals(null, model.pictures().get(0).getResultUri());
        } finally {
            // Runs whether or not the checks pass and builds a new OcrPart on the server, since
            // the static RUNNERS change would otherwise stay for later tests.
            new backend.OcrPart(server);
        }
    }

    @Test
    public void aListedPictureIsEnhancedRotatedAndCropped() throws Exception {
        // A printed page image from OcrCaptureTest gives the enhance and crop steps a real picture
        // to work on.
        ImageCapture.scene = OcrCaptureTest.printedPage("HELLO WORLD");
        OcrActivityV2 activity = openCamera(104);
        OcrViewModel model = new ViewModelProvider(activity).get(OcrViewModel.class);
        capture(activity);
        // The list has the server enhance each new picture first (the enhance task of the camera's mode).
        settle(() -> model.pictures().get(0).isDone());
        Uri taken = model.pictures().get(0).getUri();

        current(activity).requireView().findViewById(R.id.right_column).performClick();
        settle(() -> current(activity) instanceof SingleCropFragment);
        Fragment crop = current(activity);
        // Smart enhance: the server's enhance task (ImageMagick) makes the enhanced picture.
        crop.requireView().findViewById(R.id.smart_button).performClick();
        // smartUri is set once the server's enhance answer arrives; the pause after it lets that
        // step settle before the rotate.
        settle(() -> model.pictures().get(0).getSmartUri() != null);
        assertNotNull(model.pictures().get(0).getSmartUri());
        pause();
        crop.requireView().findViewById(R.id.rotate_right_button).performClick();
        crop.requireView().findViewById(R.id.save_button).performClick();
        settle(() -> current(activity) instanceof PictureListFragment);

        // The list shows the saved crop: a new file, upright (the turn is in the pixels).
        PictureItem saved = model.pictures().get(0);
        // Saving a crop writes a new file instead of changing the captured one.
        assertFalse(taken.equals(saved.getUri()));
        assertEquals(0, saved.getRotation());
        BufferedImage original = ImageIO.read(new File(taken.getPath()));
        BufferedImage cropped = ImageIO.read(new File(saved.getUri().getPath()));
        assertTrue(original.getWidth() > original.getHeight());
        // A quarter turn swaps width and height, so a landscape capture, for instance 800 by 600,
        // comes out portrait, 600 by 800, while the stored rotation reads 0.
        assertTrue(cropped.getHeight() > cropped.getWidth());
    }

    @Test
    @Config(shadows = OsDupShadow.class)
    public void aPictureFromTheSystemPickerIsListed() throws Exception {
        File picked = OcrCaptureTest.printedPage("PICKED");
        Intent intent = new Intent(app, OcrActivityV2.class).putExtra("cameraType", 11).putExtra("taskType", 104);
        // cameraType 11 with no outputDir; the activity starts the system image picker on its own.
        OcrActivityV2 activity = Robolectric.buildActivity(OcrActivityV2.class, intent).setup().get();
        pause();
        org.robolectric.shadows.ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(android.provider.MediaStore.ACTION_PICK_IMAGES, picker.intent.getAction());
        // Delivers RESULT_OK with the printed page's file URI as the picker's answer.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        settle(() -> current(activity) instanceof PictureListFragment);

        OcrViewModel model = new ViewModelProvider(activity).get(OcrViewModel.class);
        assertEquals(1, model.pictures().size());
        assertEquals(picked.getPath(), model.pictures().get(0).getUri().getPath());
        // The picked picture goes through the same enhance step as a captured one, and here it
        // succeeds.
        settle(() -> model.pictures().get(0).isDone());
        assertTrue(model.pictures().get(0).getSuccess());
    }
}
