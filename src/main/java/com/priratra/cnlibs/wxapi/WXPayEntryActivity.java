/*
 * Receives payment results dispatched through ChatLauncher.api, reports them to
 * ChatLauncher.payCallback and then closes; requests passed to onReq are ignored.
 */
package com.priratra.cnlibs.wxapi;

import app.chat.ChatLauncher;

import app.sdk.AppLog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Intent intent = getIntent();
            ChatLauncher.api.handleIntent(intent, this);
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        ChatLauncher.api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // A non-zero errCode is passed to onError as the raw number, and a zero code reports
        // onSuccess with an empty string. Both paths finish the activity.
        if (resp.errCode != 0) {
            ChatLauncher.payCallback.onError(resp.errCode);
            finish();
            return;
        }
        ChatLauncher.payCallback.onSuccess("");
        finish();
    }
}
