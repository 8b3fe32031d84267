package app.file;

import android.net.Uri;

import java.util.List;

/** Receives the files the user picked. */
public interface FilesCallback {
    /**
     * From FilePicker the list is never null, and it is empty when the user cancelled.
     */
    void onFilesPicked(List<Uri> values);
}
