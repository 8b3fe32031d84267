/*
 * Wraps the caller's export listener for GaldeRioMgr.exportFile. Results pass through untouched.
 * On error the listener gets null, and the original error object is shown through
 * ToastUtil.showErrorOrRes.
 */
package app.galderio;

import app.callback.BoolCallback;

import app.ui.ToastUtil;

/**
 * 转发监听器.
 * <p>
 * 将导出结果转发给原监听器(onError 时回调 null 并提示错误).
 */
public final class ForwardingListener implements BoolCallback<Object> {
    final BoolCallback<Object> listener;

    ForwardingListener(BoolCallback<Object> listener) {
        this.listener = listener;
    }

    @Override
    public void onError(Object o) {
        this.listener.onError(null);
        ToastUtil.showErrorOrRes(o);
    }

    @Override
    public void onResult(Object result) {
        this.listener.onResult(result);
    }
}
