/*
 * Formats a file's name, size, modification time and parent folder into one message and shows it
 * in a titled dialog with a single OK button.
 */
package talrotor;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import app.common.FileUtils;
import app.file.FileInfo;
import app.resources.ResourceIds;

/**
 * The file information sheet of a document: name, size, last change and where it lies.
 */
public final class DocInfo {
    private DocInfo() {
    }

    public static AlertDialog show(Activity activity, FileInfo fileInfo) {
        // The four arguments fill the placeholders of docInfoText in this order.
        String text = activity.getString(ResourceIds.docInfoText, fileInfo.getFullName(),
                FileUtils.formatFileSize(fileInfo.fileSize),
                FileUtils.formatDate(fileInfo.lastModified, "yyyy-MM-dd HH:mm"),
                fileInfo.parentPath);
        // Returns the shown dialog; OK only dismisses it.
        return new AlertDialog.Builder(activity)
                .setTitle(ResourceIds.docInfoTitle)
                .setMessage(text)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
