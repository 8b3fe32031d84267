/*
 * Receives the id of a newly requested OCR task and, one second later on the main thread, starts
 * status polling in OcrManager.recheckTask with the same api and callback. Request errors go
 * straight to the callback.
 */
package app.account;

import app.callback.ResultCallback;
import app.sdk.AppLog;

class TaskIdCallback implements ResultCallback<String> {

    final OcrManager owner;
    final String api;
    final ResultCallback callback;

    TaskIdCallback(OcrManager owner, String api, ResultCallback callback) {
        this.owner = owner;
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void onError(Object error) {
        callback.onError(error);
    }

    @Override
    public void onSuccess(final String taskId) {
        final OcrManager owner = this.owner;
        final String api = this.api;
        final ResultCallback callback = this.callback;
        // Poll for the task result after a short delay
        AppLog.runOnMainThreadDelayed(1000, () -> {
            owner.recheckTask(taskId, api, callback);
        });
    }

}
