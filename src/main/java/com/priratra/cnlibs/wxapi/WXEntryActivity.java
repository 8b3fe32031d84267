/*
 * Receives results that the OpenSDK routes back to this activity and passes them to callbacks
 * stored as static fields on ChatLauncher. onCreate and onNewIntent hand the intent to
 * ChatLauncher.api, which calls back into onReq or onResp on this activity. Mini program launch
 * results and auth results each have their own path, and every other response type only closes the
 * activity. Each stored callback is cleared just before it is invoked, so this code delivers at
 * most one result to it.
 */
package com.priratra.cnlibs.wxapi;

import chat.ChatCallback;
import app.chat.ChatLauncher;

import app.sdk.AppLog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.callback.SdkCallback;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ChatLauncher.api != null) {
            // If api is null there is nothing to dispatch to, so the intent is skipped. Exceptions
            // from handleIntent are logged instead of escaping onCreate.
            try {
                Intent intent = getIntent();
                ChatLauncher.api.handleIntent(intent, this);
            } catch (Exception e) {
                AppLog.logException(e);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (ChatLauncher.api == null) {
            return;
        }
        // setIntent keeps getIntent in step with the latest delivery before it is dispatched.
        setIntent(intent);
        ChatLauncher.api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp instanceof WXLaunchMiniProgram.Resp) {
            handleMiniProgramResult((WXLaunchMiniProgram.Resp) baseResp);
            return;
        }

        if (baseResp instanceof SendAuth.Resp) {
            ChatCallback chatCallback = ChatLauncher.chatCallback;
            if (chatCallback == null) {
                finish();
                return;
            }

            // The field is cleared before the callback runs, so a later auth response finds null
            // and only closes the activity.
            ChatLauncher.chatCallback = null;
            if (baseResp.errCode != 0) {
                finish();
                chatCallback.onFailure("errcode=" + baseResp.errCode + " " + baseResp.errStr);
                return;
            }

            finish();
            SendAuth.Resp resp = (SendAuth.Resp) baseResp;
            // On success the value handed on is the code carried by SendAuth.Resp.
            chatCallback.onResult(resp.code);
            return;
        }

        finish();
    }

    private void handleMiniProgramResult(WXLaunchMiniProgram.Resp resp) {
        finish();

        String miniProgramResult = resp.extMsg;
        // Success needs errCode 0 and a non-empty extMsg. For example, errCode 0 with an empty
        // extMsg is reported as onFailure to chatCallback but as onCancel to sdkCallback.
        boolean canAuthenticateSubscription = resp.errCode == 0
                && miniProgramResult != null
                && !miniProgramResult.isEmpty();

        ChatCallback chatCallback = ChatLauncher.chatCallback;
        if (chatCallback != null) {
            ChatLauncher.chatCallback = null;
            if (!canAuthenticateSubscription) {
                chatCallback.onFailure("errcode=" + resp.errCode + " " + resp.errStr);
                return;
            }
            chatCallback.onResult(miniProgramResult);
            return;
        }

        SdkCallback sdkCallback = ChatLauncher.sdkCallback;
        if (sdkCallback != null) {
            ChatLauncher.sdkCallback = null;
            if (resp.errCode != 0) {
                sdkCallback.onError("errcode=" + resp.errCode + " " + resp.errStr);
                return;
            }
            if (!canAuthenticateSubscription) {
                sdkCallback.onCancel(null);
                return;
            }
            sdkCallback.onSuccess(miniProgramResult);
        }
    }


}
