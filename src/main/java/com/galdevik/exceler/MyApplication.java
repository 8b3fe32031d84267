/*
 * Process-wide startup that forces the light theme and sets the global AppConfig switches. It then
 * fills AppContext with the app description and its member, agreement and privacy pages, and
 * installs the logging, device-id and HTTP helpers on AppLog. Last, it starts the account and
 * access components. AppLog's fields are assigned before AppContext.init is called, and
 * TalroTorManager is initialized before the account SDK flow starts.
 */
package com.galdevik.exceler;

import app.sdk.AppContext;
import app.sdk.AppLog;
import app.chat.ChatLauncher;

import app.account.AccountManager;

import config.AppConfig;

import app.editor.VipPurchaseFragment;

import android.app.Application;

import androidx.appcompat.app.AppCompatDelegate;

import app.binding2.BindingDialogFragment;
import app.binding2.BindingFragment;

import talrotor.TalroTorManager;

import access.AccessMgr;
import app.http.OkHttpFactory;
import app.logging.EchoLogger;
import app.oaid.FakeOaidProvider;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // always use the light theme
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        AppConfig.testMode = false;
        AppConfig.debugMode = false;
        AppConfig.analyticsEnabled = true;
        AppConfig.maxConcurrentTasks = 91;
        AppConfig.logEnabled = true;
        AppConfig.strictMode = false;
        AppConfig.trialMode = true;

        AppContext.appDescription = "本软件提供全套Office办公组件，可在手机上轻松编辑Excel表格、Word文档和PPT幻灯片，兼容各类文档，并提供大量专业精美文档模板。";
        AppContext.setMemberUrl("default",
                "http://www.docs-vendor.example/yinsi/exclehuiyuan.html");
        AppContext.setUserAgreementUrl("default",
                "http://www.docs-vendor.example/yinsi/excelyonghu.html");
        AppContext.setPrivacyUrl("default",
                "http://www.docs-vendor.example/yinsi/excelyinsi.html");

        // The chained assignment stores one EchoLogger instance in both lifecycleHooks and logger.
        AppLog.lifecycleHooks = AppLog.logger = new EchoLogger();
        AppLog.oaidProvider = new FakeOaidProvider();
        AppLog.httpFactory = new OkHttpFactory();
        AppContext.init(this);
        ChatLauncher.registerApp();

        TalroTorManager.getInstance().init();
        // The SDK flow starts after TalroTorManager has been initialized.
        AccountManager.getInstance().startSdkFlow();
        // Registers three factories as method references. Nothing is built here; instances are
        // created only when AccessMgr invokes them.
        AccessMgr.setPopupFactories(
                BindingDialogFragment::create,
                VipPurchaseFragment::new,
                BindingFragment::newInstance);
    }
}
