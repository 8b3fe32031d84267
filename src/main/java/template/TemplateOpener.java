package template;

import android.app.Activity;

import app.callback.ResultCallback;
import app.sdk.AppLog;
import app.ui.ToastUtil;
import app.util.CommonUtils;
import app.util.FileDownloader;

import talrotor.FileOpener;

/** Opens a template: downloads its file to the cache, then opens the copy as a new document named after the template. */
public class TemplateOpener {
    public static void open(Activity activity, String url, String title) {
        int query = url.indexOf('?');
        String ext = CommonUtils.getExtension(query >= 0 ? url.substring(0, query) : url);
        FileDownloader.download(url, title, ext, new ResultCallback<String>() {
            @Override
            public void onSuccess(String path) {
                AppLog.runOnMainThread(() -> FileOpener.renameFile(activity, path, title));
            }

            @Override
            public void onError(Object error) {
                AppLog.runOnMainThread(() -> ToastUtil.showErrorOrRes(error));
            }
        });
    }
}
