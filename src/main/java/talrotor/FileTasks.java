/*
 * Wrappers around PDF and document conversion that set PdfConverter's static activity before each
 * call. They pass the converter's results on to the caller's callback or to a dialog.
 * showErrorDialog builds a dialog on the UI thread whose confirm button ends the editing session.
 */
package talrotor;

import android.app.Activity;
import android.app.AlertDialog;

import androidx.fragment.app.FragmentActivity;

import app.file.FileInfo;
import app.file.FileUtils;
import app.pdf.PdfConverter;
import app.resources.ResourceIds;
import app.ui.DialogBuilder;
import app.ui.ToastUtil;
import app.callback.BoolCallback;

import org.json.JSONObject;

public class FileTasks {
    public static void uploadFile(Activity activity, FileInfo fileInfo, String fileName, BoolCallback callback) {
        // The third argument is the fileName parameter as the caller passed it.
        String destPath = FileUtils.findAvailablePath(AppComponent.getInstance().getFilesFolder(), fileInfo.fileName, fileName);

        // PdfConverter.activity is static and shared, so it is set right before each conversion.
        PdfConverter.activity = activity;
        PdfConverter.convert(fileInfo, fileName, destPath, null, new BoolCallback<Object>() {
            @Override // BoolCallback
            public void onError(Object error) {
                // The error is shown as a toast and passed to the caller's callback.
                ToastUtil.showErrorOrRes(error);
                callback.onError(error);
            }

            @Override // BoolCallback
            public void onResult(Object path) {
                callback.onResult(path);
            }
        });
    }

    public static void uploadFromJson(Activity activity, FileInfo fileInfo, JSONObject json) {
        PdfConverter.activity = activity;
        // Results are shown only as dialogs; nothing is passed back to the caller.
        PdfConverter.exportExcelWithOptions(fileInfo, null, json, new BoolCallback<Boolean>() {
            @Override // BoolCallback
            public void onError(Object msg) {
                DialogBuilder.showMessage(activity, msg);
            }

            @Override // BoolCallback
            public void onResult(Boolean result) {
                DialogBuilder.showResourceMessage(activity, ResourceIds.RETRY_PROMPT);
            }
        });
    }

    public static void shareFile(Activity activity, FileInfo fileInfo, String fileName, BoolCallback callback) {
        PdfConverter.activity = activity;
        PdfConverter.convertToPdf(fileInfo, fileName, new BoolCallback<Object>() {
            @Override // BoolCallback
            public void onError(Object error) {
                // The caller gets null instead of the error, and the error is then shown as a
                // toast.
                callback.onError(null);
                ToastUtil.showErrorOrRes(error);
            }

            @Override // BoolCallback
            public void onResult(Object result) {
                callback.onResult(result);
            }
        });
    }

    public static void convertFile(FragmentActivity activity, FileInfo fileInfo, BoolCallback callback) {
        // Only the file's uri is passed on.
        DocConverter.docToPdf(activity, fileInfo.uri, callback);
    }

    public static void exportFile(FragmentActivity activity, FileInfo fileInfo, String fileName, BoolCallback callback) {
        DocConverter.pdfToDoc(activity, fileInfo.uri, fileName, callback);
    }

    public static void showErrorDialog(Activity activity) {
        activity.runOnUiThread(() -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(activity.getString(ResourceIds.MESSAGE_EDITOR_ERROR));
            builder.setPositiveButton(activity.getString(ResourceIds.BUTTON_CONFIRM), (dialog, which) -> AppNavigator.getInstance().endSession());

            AlertDialog dialog = builder.create();
            dialog.getWindow().setType(1000);
            // The dialog is not cancelable, so it can only be closed with the confirm button.
            dialog.setCancelable(false);
            // No dialog is shown if the activity is finishing.
            if (!activity.isFinishing())
                dialog.show();
        });
    }
}
