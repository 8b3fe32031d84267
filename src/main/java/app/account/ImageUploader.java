/*
 * Uploads the Uris found in a request map, then rebuilds that map as JSON with each Uri replaced
 * by its uploaded URL. Callers register Uris with addPendingUris, run startUpload, and after
 * success call buildUrlJson; all three share the uploadedUrls map, where a null value marks a Uri
 * still to upload. Uploads run one at a time, each success starting the next, and the first
 * failure ends the chain.
 */
package app.account;

import android.net.Uri;

import app.sdk.AppContext;
import app.sdk.AppLog;
import app.callback.BoolCallback;
import app.callback.ErrorCallback;
import app.resources.ResourceIds;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImageUploader {
    private static ImageUploader instance;

    public static ImageUploader getInstance() {
        if (instance == null)
            instance = new ImageUploader();
        return instance;
    }

    /**
     * Keys are Uris, values the uploaded URL or null while pending; a Uri seen twice is one key
     * and is uploaded once.
     */
    HashMap<Uri, String> uploadedUrls = new HashMap<Uri, String>();
    /**
     * Selects FileCacheManager.uploadUriInfo when true and uploadUri when false.
     */
    public boolean useServerUpload = false;

    public void addPendingUris(HashMap<String, Object> info) {
        if (info == null)
            return;
        Iterator<Map.Entry<String, Object>> itData = info.entrySet().iterator();
        while (itData.hasNext()) {
            Map.Entry<String, Object> entryData = itData.next();
            Object data = entryData.getValue();
            if (data instanceof Uri) {
                Uri uri = (Uri) data;
                // Putting null also resets a Uri that was already uploaded, so registering it
                // again uploads it again.
                uploadedUrls.put(uri, null);
            } else if (data instanceof Uri[]) {
                Uri[] uriArray = (Uri[]) data;
                for (Uri uri : uriArray)
                    uploadedUrls.put(uri, null);
            }

        }
    }

    public JSONObject buildUrlJson(HashMap<String, Object> info) {
        if (info == null)
            return null;
        JSONObject data = new JSONObject();
        Iterator<Map.Entry<String, Object>> itData = info.entrySet().iterator();
        while (itData.hasNext()) {
            Map.Entry<String, Object> entryData = itData.next();
            String key = entryData.getKey();
            Object value = entryData.getValue();
            try {
                // A Uri not yet uploaded maps to null here, and JSONObject.put with a null value
                // removes the key, so the output omits that entry.
                if (value instanceof Uri) {
                    Uri uri = (Uri) entryData.getValue();
                    String url = uploadedUrls.get(uri);
                    data.put(key, url);
                } else if (value instanceof Uri[]) {
                    Uri[] uriList = (Uri[]) entryData.getValue();
                    JSONArray arr = new JSONArray();
                    for (Uri uri : uriList) {
                        String url = uploadedUrls.get(uri);
                        // A missing URL is appended as a null element, so positions stay aligned
                        // with the input array.
                        arr.put(url);
                    }
                    data.put(key, arr);
                } else if (value instanceof String[]) {
                    String[] list = (String[]) entryData.getValue();
                    JSONArray arr = new JSONArray();
                    for (String item : list) {
                        arr.put(item);
                    }
                    data.put(key, arr);
                } else
                    data.put(key, entryData.getValue());
            } catch (Exception ex) {
                AppLog.logException(ex);
            }
        }
        return data;
    }

    /**
     * Scans for the first Uri with no URL, uploads it and returns; the success callback stores the
     * URL and calls back in here, so a fresh iterator restarts the scan. Example: with three
     * pending Uris this runs four times, the fourth finding none and reporting true.
     */
    private void uploadNext(BoolCallback<Boolean> callback) {
        Iterator<Map.Entry<Uri, String>> itData = uploadedUrls.entrySet().iterator();
        while (itData.hasNext()) {
            Map.Entry<Uri, String> entryData = itData.next();
            final Uri uri = entryData.getKey();
            String value = entryData.getValue();
            if (value == null) {
                if (useServerUpload) {
                    FileCacheManager.getInstance().uploadUriInfo(uri, new ErrorCallback() {
                        @Override
                        public void onSuccess(String url) {
                            uploadedUrls.put(uri, url);
                            uploadNext(callback);
                        }

                        @Override
                        public void onError(Object error) {
                            // Removing the failed Uri means a later startUpload skips it rather
                            // than retrying it.
                            uploadedUrls.remove(uri);
                            callback.onError(AppContext.context.getString(ResourceIds.ERROR_MESSAGE));
                        }

                    });
                } else
                    FileCacheManager.getInstance().uploadUri(uri, new ErrorCallback() {
                        @Override
                        public void onSuccess(String url) {
                            uploadedUrls.put(uri, url);
                            uploadNext(callback);
                        }

                        @Override
                        public void onError(Object error) {
                            uploadedUrls.remove(uri);
                            callback.onError(AppContext.context.getString(ResourceIds.ERROR_MESSAGE));
                        }

                    });
                return;
            }
        }
        //All uploaded
        callback.onResult(true);
    }

    /**
     * With nothing pending, including an empty map, the callback gets true at once.
     */
    public void startUpload(BoolCallback<Boolean> callback) {
        uploadNext(callback);
    }
}
