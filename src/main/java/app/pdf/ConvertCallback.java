/*
 * Handles the conversion service's reply. On success it reads the "result" string from the JSON as
 * a file URL and downloads it to filePath, with ConvertFileCallback taking the download outcome.
 * On an error or a null reply it ends the operation through PdfConverter.finishWithError.
 */
package app.pdf;

import app.callback.BoolCallback;
import app.callback.ResultCallback;
import app.ui.CountdownDialog;
import app.util.FileDownloader;

import java.io.File;

import org.json.JSONObject;

class ConvertCallback implements ResultCallback<JSONObject> {
    /**
     * These fields are package-visible so that ConvertFileCallback can reach the dialog and
     * callback through its owner.
     */
    final CountdownDialog dialog;
    final String filePath;
    final BoolCallback callback;

    ConvertCallback(CountdownDialog dialog, BoolCallback callback, String filePath) {
        this.dialog = dialog;
        this.callback = callback;
        this.filePath = filePath;
    }

    @Override
    public void onError(Object error) {
        PdfConverter.finishWithError(this.dialog, this.callback, error);
    }

    @Override
    public void onSuccess(JSONObject object) {
        if (object == null) {
            PdfConverter.finishWithError(this.dialog, this.callback, null);
        } else {
            String fileUrl = object.optString("result");
            File destFile = new File(this.filePath);
            FileDownloader.download(fileUrl, destFile, new ConvertFileCallback(this));
        }
    }
}
