/*
 * Passes a downloaded JSON result, or the download error, straight to the callback held by the
 * ResolvedUrlCallback that created it, which ends the OCR task chain.
 */
package app.account;

import app.callback.ResultCallback;

import org.json.JSONObject;

class DownloadCallback implements ResultCallback<JSONObject> {

    final ResolvedUrlCallback owner;

    DownloadCallback(ResolvedUrlCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onError(Object error) {
        owner.callback.onError(error);
    }

    @Override
    public void onSuccess(JSONObject data) {
        owner.callback.onSuccess(data);
    }

}
