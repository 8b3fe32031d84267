/*
 * Receives the product-list load result for VipPurchaseFragment: an error shows a load-failed
 * toast and tears the fragment down, while success runs loadProducts through
 * AppLog.runIfFragmentAdded.
 */
package app.editor;

import app.callback.ResultCallback;
import app.resources.ResourceIds;
import app.ui.ToastUtil;
import app.sdk.AppLog;

class Callback implements ResultCallback<Boolean> {
    final VipPurchaseFragment fragment;
    Callback(VipPurchaseFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onError(Object error) {
        ToastUtil.showShortRes(ResourceIds.loadFailed);
        fragment.unregisterListeners();
    }

    @Override
    public void onSuccess(Boolean succeed) {
        AppLog.runIfFragmentAdded(fragment, () -> fragment.loadProducts());
    }
}
