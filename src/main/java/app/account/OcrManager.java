/*
 * Runs server-side document conversions and text recognition as an asynchronous chain. submitTask
 * uploads the URIs found in params through the shared ImageUploader, builds JSON from the uploaded
 * URLs and requests a task named by the api string. TaskIdCallback waits a second and calls
 * recheckTask, and ResolvedUrlCallback then downloads the result, reports null for an empty
 * result, or polls again. The public conversion methods differ only in the api name and forward
 * the chain's outcome unchanged.
 */
package app.account;

import android.net.Uri;

import app.callback.BoolCallback;
import app.callback.ResultCallback;

import java.util.HashMap;

import org.json.JSONObject;

public class OcrManager {
    private static OcrManager instance;
    public static OcrManager getInstance() {
        if (instance == null)
            instance = new OcrManager();
        return instance;
    }
    final String generalUrl = "https://aip.baidubce.com/rest/2.0/ocr/v1/general_basic";
    final String officeUrl = "https://aip.baidubce.com/rest/2.0/ocr/v1/general_basic";
    final String emptyResult = "-1";

    /**
     * Like the other conversion methods, this wrapper callback adds no behaviour; results and
     * errors reach the caller exactly as the chain produces them.
     */
    public void convertOfficeToPdf(final HashMap<String,Object> params, final ResultCallback<JSONObject> callback) {
        submitTask("oo_doc2pdf", params, new ResultCallback<JSONObject>() {
            @Override
            public void onError(Object result) {
                callback.onError(result);
            }

            @Override
            public void onSuccess(JSONObject data) {
                callback.onSuccess(data);
            }
        });
    }
    public void convertDocToPic(final HashMap<String,Object> params, final ResultCallback<JSONObject> callback) {
        submitTask("doc2pic", params, new ResultCallback<JSONObject>() {
            @Override
            public void onError(Object result) {
                callback.onError(result);
            }

            @Override
            public void onSuccess(JSONObject data) {
                callback.onSuccess(data);
            }
        });
    }

    public void convertDocToPdf(final HashMap<String,Object> params, final ResultCallback<JSONObject> callback) {
        submitTask("doc2pdf2", params, new ResultCallback<JSONObject>() {
            @Override
            public void onError(Object result) {
                callback.onError(result);
            }

            @Override
            public void onSuccess(JSONObject data) {
                callback.onSuccess(data);
            }
        });
    }

    /**
     * The image URI is put under the "url" key of the params handed to submitTask.
     */
    public void recognizeHandwriting(Uri imageUri, ResultCallback<JSONObject> callback) {
        HashMap<String,Object> params = new HashMap<>();
        params.put("url", imageUri);
        submitTask("yd_ocrhandwriting", params, new ResultCallback<JSONObject>() {
            @Override
            public void onError(Object result) {
                callback.onError(result);
            }

            @Override
            public void onSuccess(JSONObject data) {
                callback.onSuccess(data);
            }
        });
    }

    public void submitTask(final String api, final HashMap<String,Object> params, final ResultCallback<JSONObject> callback) {
        final ImageUploader uploader = ImageUploader.getInstance();
        // This flag is set on the shared singleton and stays set for any later upload through it.
        uploader.useServerUpload = true;
        uploader.addPendingUris(params);
        ImageUploader.getInstance().startUpload(new BoolCallback<Boolean>() {
            @Override
            public void onResult(Boolean success) {
                // The task input is built from the uploaded URLs once the upload finishes, and
                // upload errors end the chain here.
                JSONObject info = uploader.buildUrlJson(params);
                queryTaskResult(api, info, callback);
            }

            @Override
            public void onError(Object error) {
                callback.onError(error);
            }
        });
    }

    public void queryTaskResult(final String api, JSONObject iamgeJson, final ResultCallback<JSONObject> callback) {
        // TaskIdCallback receives the new task id and starts polling through recheckTask.
        ApiService.getInstance().requestTask(api, iamgeJson, new TaskIdCallback(this, api, callback));
    }

    public void recheckTask(String taskId, String api, final ResultCallback<JSONObject> callback) {
        // Each check creates a new ResolvedUrlCallback, which calls back into this method roughly
        // every second until a URL, an empty result or an error arrives.
        ApiService.getInstance().queryTask(taskId, api, new ResolvedUrlCallback(this, callback, taskId, api));
    }

    /**
     * Follows the same flow as recognizeHandwriting but requests the yd_ocr task.
     */
    public void recognizeUrlText(Uri imageUri, ResultCallback<JSONObject> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("url", imageUri);
        submitTask("yd_ocr", params, new ResultCallback<JSONObject>() {
            @Override
            public void onError(Object result) {
                callback.onError(result);
            }

            @Override
            public void onSuccess(JSONObject data) {
                callback.onSuccess(data);
            }
        });
    }

    public void convertImgToWord(final HashMap<String,Object> params, final ResultCallback<JSONObject> callback) {
        submitTask("img2word_wps", params, new ResultCallback<JSONObject>() {
            @Override
            public void onError(Object result) {
                callback.onError(result);
            }

            @Override
            public void onSuccess(JSONObject data) {
                callback.onSuccess(data);
            }
        });
    }

    public void convertPdfToDoc(final HashMap<String,Object> params, final ResultCallback<JSONObject> callback) {
        submitTask("pdf2doc", params, new ResultCallback<JSONObject>() {
            @Override
            public void onError(Object result) {
                callback.onError(result);
            }

            @Override
            public void onSuccess(JSONObject data) {
                callback.onSuccess(data);
            }
        });
    }

}
