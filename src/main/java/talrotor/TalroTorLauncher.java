package talrotor;

import app.editor.OcrMainActivity;

/**
 * Brings the user back to the documents after an OCR conversion wrote its result into the app's
 * folder.
 */
public class TalroTorLauncher {
    /**
     * Reload first so the documents tab shows the new result when it is selected.
     */
    public static void launch(OcrMainActivity activity) {
        TalroTorManager.getInstance().refresh();
        activity.selectSecondTab();
    }
}
