/*
 * Whatever broadcast it receives, and whatever the intent holds, asks ChatLauncher to register the
 * app.
 */
package com.priratra.cnlibs.wxapi;

import app.chat.ChatLauncher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AppRegister extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ChatLauncher.registerApp();
    }
}
