/*
 * Receives the result of the deletion request. On success it passes null to the caller's callback
 * if one is still stored, shows the deleted message, and finishes the screen. On error it only
 * shows a toast, so the user can retry.
 */
package com.welbelio.brivivo.ui.activity;

import app.callback.ResultCallback;

import app.ui.ToastUtil;

import app.resources.ResourceIds;

class DeleteAccountSubmitCallback implements ResultCallback<Boolean> {

    final DeleteAccountActivity activity;

    DeleteAccountSubmitCallback(DeleteAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Object error) {
        ToastUtil.showErrorOrRes(error);
    }

    @Override
    public void onSuccess(Boolean success) {
        if (null != DeleteAccountActivity.getCallback()) {
            DeleteAccountActivity.getCallback().onResult(null);
        }
        activity.showToast(ResourceIds.accountDeleted);
        activity.finish();
    }
}
