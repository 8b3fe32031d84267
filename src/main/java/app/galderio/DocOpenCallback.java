/*
 * Shows the outcome of GaldeRioMgr.openWithFileInfo on the stored activity: an error object goes
 * into a message dialog, and a result brings up a fixed tip and reports an event.
 */
package app.galderio;

import app.account.EventReporter;

import android.app.Activity;

import app.callback.BoolCallback;

import app.ui.DialogBuilder;

import app.resources.ResourceIds;

/**
 * 打开文档的回调类(openWithFileInfo).
 * <p>
 * 成功: 弹提示对话框并上报事件.
 * 失败: 弹错误对话框.
 */
public final class DocOpenCallback implements BoolCallback<Boolean> {
    final Activity activity;

    DocOpenCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Object o) {
        DialogBuilder.showMessage(this.activity, o);
    }

    @Override
    public void onResult(Boolean result) {
        // The Boolean result is never inspected, so every call to onResult is handled as success.
        DialogBuilder.showResourceMessage(this.activity, ResourceIds.OPEN_TIP);
        EventReporter.getInstance().reportCode111(1);
    }
}
