/*
 * Bridges the register dialog's result back to GoogleLoginActivity: confirm ends the login through
 * finishLogin, while cancel leaves the login screen as it is.
 */
package com.galdevik.exceler;

import app.callback.ActionCallback;

class LoginCallback implements ActionCallback {
    final GoogleLoginActivity activity;

    LoginCallback(GoogleLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // 登录成功
        activity.finishLogin();
    }

    @Override
    public void onCancel() {
        // 登录取消
    }
}
