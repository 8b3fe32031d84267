package app.file;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import config.MimeTypes;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the system document picker for office, PDF and text files and hands the chosen Uris to the
 * callback when the host forwards its onActivityResult; results for other request codes are ignored.
 */
public class FilePicker {
    /**
     * onActivityResult takes only results with this code.
     */
    public static final int REQUEST_CODE = 0x5f11;
    private FilesCallback callback;

    public void pickDocuments(Activity activity, FilesCallback callback) {
        // Only the latest callback is kept; a second pick before the result replaces the first.
        this.callback = callback;
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // The wildcard type lets EXTRA_MIME_TYPES alone narrow the choice.
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, MimeTypes.getMimeTypesForKinds(new int[]{1, 2, 3, 4, 8}));
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        FilesCallback cb = callback;
        // Cleared before calling, so each pick is answered once and a repeated result is dropped.
        callback = null;
        List<Uri> uris = new ArrayList<>();
        if (resultCode == Activity.RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            // With several picks the Uris come in ClipData; a single pick may only set getData.
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        // A cancel or an empty result still calls back, with an empty list.
        cb.onFilesPicked(uris);
    }
}
