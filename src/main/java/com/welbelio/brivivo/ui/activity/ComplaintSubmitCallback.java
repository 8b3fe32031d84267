/*
 * Receives the outcome of a complaint submission. An error is shown as a toast and the form stays
 * open. Any success call, whatever its Boolean value, shows the submitted message and finishes the
 * activity.
 */
package com.welbelio.brivivo.ui.activity;

import app.callback.ResultCallback;

import app.ui.ToastUtil;

import app.resources.ResourceIds;

class ComplaintSubmitCallback implements ResultCallback<Boolean> {

    final ComplaintActivity activity;

    ComplaintSubmitCallback(ComplaintActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Object error) {
        ToastUtil.showErrorOrRes(error);
    }

    @Override
    public void onSuccess(Boolean success) {
        activity.showToast(ResourceIds.complaintSubmitted);
        activity.finish();
    }
}
