/*
 * Handles each status check of an OCR task. An error or an empty result ends the chain, an http
 * URL is downloaded through DownloadCallback, and anything else schedules another check one second
 * later.
 */
package app.account;

import app.callback.ResultCallback;
import app.sdk.AppLog;
import app.util.FileDownloader;

class ResolvedUrlCallback implements ResultCallback<String> {

    final OcrManager owner;
    final ResultCallback callback;
    final String taskId;
    final String api;

    ResolvedUrlCallback(OcrManager owner, ResultCallback callback, String taskId, String api) {
        this.owner = owner;
        this.callback = callback;
        this.taskId = taskId;
        this.api = api;
    }

    @Override
    public void onError(Object error) {
        callback.onError(error);
    }

    @Override
    public void onSuccess(String url) {
        // "-1" means the task produced no result
        if ("-1".equals(url)) {
            callback.onSuccess(null);
            return;
        }
        // Only values starting with "http" count as ready; null or any other string leads to
        // another poll.
        if (url != null && url.startsWith("http")) {
            FileDownloader.downloadUrl(url, new DownloadCallback(this));
        } else {
            // Result not ready yet: query again later
            final OcrManager owner = this.owner;
            final String taskId = this.taskId;
            final String api = this.api;
            final ResultCallback callback = this.callback;
            AppLog.runOnMainThreadDelayed(1000, () -> {
                owner.recheckTask(taskId, api, callback);
            });
        }
    }

}
