/*
 * Sends documents to a remote conversion service through OcrManager and reports the outcome
 * through a BoolCallback. The convert methods build a request with "to", "from", "url" and an
 * optional "pwd", show a progress dialog, and let ConvertCallback download the resulting file. The
 * Excel export methods first let the user choose sheet and layout options. They then call
 * convertDocToPic and, after a permission request, save the returned image URLs through
 * MediaSaver. When no password is given and DocumentUtils flags the file, both paths ask the user
 * for one first. The static activity is shared state used for dialogs, permissions and the UI
 * thread, and it is set to null when an operation ends.
 */
package app.pdf;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import app.account.OcrManager;
import app.callback.BoolCallback;
import app.callback.ResultCallback;
import app.file.FileInfo;
import app.file.MediaSaver;
import app.permission.PermissionHelper;
import app.resources.ResourceIds;
import app.sdk.AppLog;
import app.ui.CountdownDialog;
import app.ui.InputDialog;
import app.ui.SheetPickerDialog;
import app.util.CommonUtils;
import app.util.DocumentUtils;
import app.util.StringUtils;
import app.promo.UiUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class PdfConverter {
    /**
     * Must be set before each operation, because finishing calls and the sheet picker's onError
     * set it to null. postConvert casts it to AppCompatActivity.
     */
    public static Activity activity;
    /**
     * When false, the progress dialog is still created and later dismissed but never shown.
     */
    public static boolean showProgress = true;

    public static void convert(FileInfo fileInfo, String targetFormat, String outputPath, String password, BoolCallback callback) {
        convertWithOptions(fileInfo, targetFormat, outputPath, password, null, callback);
    }

    /**
     * Options are added after "to", so an options entry named "to" replaces targetFormat.
     * sendRequest later writes "url", "from" and possibly "pwd", overwriting any option entries
     * with those names.
     */
    public static void convertWithOptions(FileInfo fileInfo, String targetFormat, String outputPath, String password, HashMap<String, Object> options, BoolCallback callback) {
        HashMap<String, Object> requestData = new HashMap<>();
        requestData.put("to", targetFormat);
        if (options != null) {
            requestData.putAll(options);
        }

        dispatchConvert(fileInfo, password, requestData, outputPath, callback);
    }

    public static void dispatchConvert(FileInfo fileInfo, String password, HashMap<String, Object> params, String outputPath, BoolCallback callback) {
        sendWithPasswordCheck(fileInfo, password, params, outputPath, callback);
    }

    private static void sendRequest(FileInfo fileInfo, String password, HashMap<String, Object> params, String outputPath, BoolCallback callback) {
        params.put("url", fileInfo.uri);
        params.put("from", fileInfo.fileExt);
        if (!StringUtils.isEmpty(password)) {
            params.put("pwd", password);
        }

        sendWithProgress(params, outputPath, callback);
    }

    private static void sendWithProgress(HashMap<String, Object> params, String outputPath, BoolCallback callback) {
        CountdownDialog progress = createProgressDialog();
        ConvertCallback result = new ConvertCallback(progress, callback, outputPath);
        OcrManager.getInstance().convertOfficeToPdf(params, result);
    }

    private static void sendWithPasswordCheck(FileInfo fileInfo, String password, HashMap<String, Object> params, String outputPath, BoolCallback callback) {
        // The prompt's answer is used as the password. It is null when the user cancels or no
        // activity can show the dialog.
        if (StringUtils.isEmpty(password) && DocumentUtils.isBrokenFile(fileInfo)) {
            requestPassword(pwd -> {
                sendRequest(fileInfo, pwd, params, outputPath, callback);
            });
        } else {
            sendRequest(fileInfo, password, params, outputPath, callback);
        }

    }

    public static void exportExcel(FileInfo fileInfo, String password, int mode, int direction, int showGridlines, int cellAlignCenter, int sheetIndex, BoolCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("outtype", mode);
        params.put("excelislandscape", direction);
        params.put("excelnotshowgridlines", showGridlines);
        params.put("exceliscenter", cellAlignCenter);
        // The service expects a one-based sheet index, so sheet 0 is sent as 1.
        params.put("excelsheetindex", sheetIndex + 1);
        checkPasswordThenSend(fileInfo, password, params, callback);
    }

    public static void exportExcelWithOptions(FileInfo fileInfo, String password, JSONObject sheetsInfo, BoolCallback callback) {
        final SheetPickerDialog sheetPicker = new SheetPickerDialog();
        sheetPicker.data = sheetsInfo;
        sheetPicker.sheetInfo = fileInfo;
        sheetPicker.showDialog(activity);
        sheetPicker.callback = new BoolCallback<Integer>() {
            @Override
            public void onResult(Integer outputSheetIdx) {
                // The picker's current selections, not the onResult argument, supply the options:
                // sortIndex goes to the landscape flag, option1 to gridlines and option2 to
                // centering.
                PdfConverter.exportExcel(fileInfo, password,
                        sheetPicker.modeIndex,
                        sheetPicker.sortIndex,
                        sheetPicker.option1,
                        sheetPicker.option2,
                        sheetPicker.activeSheetIndex,
                        callback
                );
            }

            @Override
            public void onError(Object error) {
                // On cancel or error no progress dialog exists yet, so only the activity is
                // cleared before the error is passed on.
                PdfConverter.activity = null;
                callback.onError(error);
            }
        };
    }

    public static void exportExcelWithUrl(final String url, final FileInfo fileInfo, JSONObject sheetsInfo, final BoolCallback callback) {
        final SheetPickerDialog sheetPicker = new SheetPickerDialog();
        sheetPicker.data = sheetsInfo;
        sheetPicker.sheetInfo = fileInfo;
        sheetPicker.showDialog(activity);
        sheetPicker.callback = new BoolCallback<Integer>() {
            @Override
            public void onResult(Integer result) {
                // The given url replaces fileInfo.uri, and no password check or password key is
                // involved on this path.
                HashMap<String, Object> params = new HashMap<>();
                params.put("outtype", sheetPicker.modeIndex);
                params.put("excelislandscape", sheetPicker.sortIndex);
                params.put("excelnotshowgridlines", sheetPicker.option1);
                params.put("exceliscenter", sheetPicker.option2);
                params.put("excelsheetindex", sheetPicker.activeSheetIndex + 1);
                params.put("type", fileInfo.fileExt);
                params.put("url", url);
                postConvert(fileInfo, params, callback);
            }

            @Override
            public void onError(Object err) {
                PdfConverter.activity = null;
                callback.onError(err);
            }
        };
    }


    private static void sendWithPassword(FileInfo fileInfo, String password, HashMap<String, Object> params, BoolCallback callback) {
        // This path sends "type" and "password", unlike the PDF path's "from" and "pwd".
        params.put("type", fileInfo.fileExt);
        params.put("url", fileInfo.uri);
        if (!StringUtils.isEmpty(password)) {
            params.put("password", password);
        }

        postConvert(fileInfo, params, callback);
    }

    private static void postConvert(final FileInfo fileInfo, HashMap<String, Object> params, final BoolCallback callback) {
        final CountdownDialog progress = createProgressDialog();
        OcrManager.getInstance().convertDocToPic(params, new ResultCallback<JSONObject>() {
            @Override
            public void onError(Object error) {
                PdfConverter.finishWithError(progress, callback, error);
            }

            @Override
            public void onSuccess(JSONObject json) {
                if (json == null) {
                    PdfConverter.finishWithError(progress, callback, null);
                    return;
                }

                // The reply must hold an array of image URLs under "result". A null reply or a
                // missing array ends with a null error.
                JSONArray urlArray = json.optJSONArray("result");
                if (urlArray == null) {
                    PdfConverter.finishWithError(progress, callback, null);
                    return;
                }

                // A single file name, built with nameSuffix(0), is passed for the whole batch of
                // URLs.
                final String fileName = fileInfo.buildFileName(CommonUtils.nameSuffix(0));
                final String[] urls = new String[urlArray.length()];
                for (int i = 0; i < urlArray.length(); ++i) {
                    urls[i] = urlArray.optString(i);
                }

                // Images are saved only after the permission is granted. A denial reports
                // ResourceIds.permissionDenied as the error.
                PermissionHelper.requestPermission((AppCompatActivity) activity, (result) -> {
                    if (!result) {
                        PdfConverter.finishWithError(progress, callback, ResourceIds.permissionDenied);
                        return;
                    }

                    // images are saved off the main thread, the result is reported back on it
                    new Thread(() -> {
                        final boolean didSave = MediaSaver.saveImagesFromUrls(fileName, urls);
                        activity.runOnUiThread(() -> {
                            if (!didSave) {
                                PdfConverter.finishWithError(progress, callback, null);
                            } else {
                                // Success carries a null result: the callback learns only that the
                                // images were saved.
                                PdfConverter.finishWithResult(progress, callback, null);
                            }
                        });
                    }).start();
                });
            }
        });
    }


    private static void checkPasswordThenSend(FileInfo fileInfo, String password, HashMap<String, Object> params, BoolCallback callback) {
        if (StringUtils.isEmpty(password) && DocumentUtils.isBrokenFile(fileInfo)) {
            requestPassword(pwd -> {
                sendWithPassword(fileInfo, pwd, params, callback);
            });
        } else {
            sendWithPassword(fileInfo, password, params, callback);
        }

    }


    public static void convertToPdf(FileInfo fileInfo, String outputPath, BoolCallback callback) {
        convertToPdfWithOptions(fileInfo, outputPath, null, callback);
    }

    public static void convertToPdfWithOptions(FileInfo fileInfo, String outputPath, HashMap<String, Object> options, BoolCallback callback) {
        convertWithOptions(fileInfo, "pdf", outputPath, null, options, callback);
    }

    /**
     * Sends the request directly, with no password check and no "pwd" key.
     */
    public static void convertUrlToPdf(String url, String fileExt, String outputPath, BoolCallback callback) {
        HashMap<String, Object> requestParams = new HashMap<>();
        requestParams.put("url", url);
        requestParams.put("from", fileExt);
        requestParams.put("to", "pdf");
        sendWithProgress(requestParams, outputPath, callback);
    }

    static void finishWithError(CountdownDialog dialog, BoolCallback callback, Object error) {
        // The dialog is dismissed and the activity cleared before the callback runs. A callback
        // that sets activity for a new conversion therefore keeps it.
        dialog.dismissSelf();
        PdfConverter.activity = null;
        callback.onError(error);
    }

    static void finishWithResult(CountdownDialog dialog, BoolCallback callback, Object result) {
        dialog.dismissSelf();
        PdfConverter.activity = null;
        callback.onResult(result);
    }

    /**
     * The dialog is returned even when it is not shown, so the finishing calls can always dismiss
     * it.
     */
    protected static CountdownDialog createProgressDialog() {
        AppLog.logDebug("showProgressBar");
        final CountdownDialog progress = new CountdownDialog();
        progress.startValue = ResourceIds.progressMessage;
        if (showProgress) {
            progress.showDialog(PdfConverter.activity);
        }
        return progress;
    }

    // asks the user for the document password; null is passed on when no dialog can be shown
    private static void requestPassword(final BoolCallback<String> callback) {
        if (UiUtils.isActivityGone(PdfConverter.activity)) {
            callback.onResult(null);
        } else {
            int titleId = ResourceIds.enterPassword;
            // The dialog is opened through AppLog.runOnMainThread, and the answer arrives later
            // through PathCallback.
            AppLog.runOnMainThread(() -> {
                InputDialog.getInstance().show(PdfConverter.activity, titleId, "", new PathCallback(callback));
            });
        }
    }
}
