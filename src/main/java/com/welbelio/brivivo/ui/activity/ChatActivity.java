/*
 * Hosts the customer-support chat page in a WebView and lets that page pick images from the
 * device. openCustomerChat is the static entry that either stops early or starts ChatLauncher. The
 * activity itself builds the chat address from visitor parameters, loads it, and routes the page's
 * file-chooser requests through startActivityForResult. The result comes back through
 * onActivityResult into handleFileResult, which compresses the chosen images before answering.
 * onDestroy tears down the WebView and drops any pending callback.
 */
package com.welbelio.brivivo.ui.activity;

import chat.ChatCallback;
import chat.ChatLauncher;

import app.account.AccountManager;
import app.account.DebugCommands;

import app.file.CompressOptions;

import app.util.AuthUtils;
import app.util.CommonUtils;
import app.util.LocaleWrapper;
import app.util.StringUtils;

import app.ui.ToastUtil;

import app.sdk.AppContext;
import app.sdk.AppLog;

import galderio.FeatureFlags;

import app.dialog2.BaseActivity;

import app.res.IdRes;
import app.res.LayoutIds;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.List;

public class ChatActivity extends BaseActivity {

    private WebView webView;
    /**
     * Holds the one outstanding file-chooser request between onShowFileChooser and the activity
     * result. A new request overwrites it.
     */
    private ValueCallback<Uri[]> fileCallback;

    public static void openCustomerChat(Activity activity) {
        String wgchatid = AccountManager.getInstance().getSetting("wxkf");
        // Only an HTTP-URL setting with a logged-out user stops here. Every other case, including
        // a URL with a logged-in user, goes on to ChatLauncher.
        if (StringUtils.isHttpUrl(wgchatid)) {
            if (!AuthUtils.isLoggedIn()) {
                AppLog.logger.send(wgchatid);
                return;
            }
        }
        // A successful result text is shown as a short toast, and a failure shows nothing.
        ChatLauncher.launch(new ChatCallback() {
            @Override
            public void onFailure(String error) {
            }

            @Override
            public void onResult(String result) {
                ToastUtil.showShortText(result);
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping happens before super so that this activity's resources use the wrapped locale.
        super.attachBaseContext(LocaleWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.chatActivityLayout);
        init();
    }

    void init() {
        findViewById(IdRes.backButtonId).setOnClickListener(this::onBackClick);
        loadChatPage();
    }

    void loadChatPage() {
        HashMap<String, String> params = new HashMap<>();
        params.put("visitor_id", AccountManager.getInstance().getUserId());
        // The visitor name joins the app name and channel with a hyphen.
        params.put("visitor_name", AppContext.appName + "-" + AppContext.channel);

        String baseUrl = "https://www.support-desk.example/chat/kefuchat.html";
        // The returned string, built from the base address and the visitor parameters, is the
        // address that is actually loaded.
        baseUrl = DebugCommands.getInstance().fetchString(baseUrl, params);

        AppLog.logDebug("chat url : " + baseUrl);
        webView = findViewById(IdRes.webViewId);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new FileChooserChromeClient());
        webView.loadUrl(baseUrl);
        // This static switch affects every WebView in the process, and it is only turned on in
        // debuggable builds.
        if (AppLog.isDebuggable()) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        CommonUtils.configureWebView(webView);
    }

    protected class FileChooserChromeClient extends WebChromeClient {

        @Override
        public boolean onShowFileChooser(
                WebView webView,
                ValueCallback<Uri[]> callback,
                FileChooserParams fileChooserParams) {
            // Returning true obliges this activity to call the callback later. The picker asks for
            // images only and ignores fileChooserParams, such as accept types or multiple
            // selection.
            fileCallback = callback;
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            // Request code 1101 must match the check in handleFileResult.
            startActivityForResult(Intent.createChooser(intent, "图片选择"), 1101);
            return true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        handleFileResult(requestCode, resultCode, data);
    }

    /**
     * The page's callback is cleared on every path; a stored callback is answered with null on a
     * cancel, and on a mismatch is dropped without onReceiveValue.
     */
    public void handleFileResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != 1101 || fileCallback == null) {
            fileCallback = null;
            return;
        }
        if (resultCode != RESULT_OK || data == null) {
            fileCallback.onReceiveValue(null);
            fileCallback = null;
            return;
        }

        List<Uri> uriList = FeatureFlags.getUris(data);
        CompressOptions options = new CompressOptions();
        // The selected URIs are converted with maxWidth 1000 and quality 80 before they are passed
        // to the page.
        options.maxWidth = 1000;
        options.quality = 80;
        Uri[] results = FeatureFlags.convertUris(uriList, options, this);
        fileCallback.onReceiveValue(results);
        fileCallback = null;
    }

    private void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // The WebView is stopped and detached from its parent before destroy(), because destroying
        // a WebView that is still attached is not allowed.
        if (webView != null) {
            webView.stopLoading();
            webView.evaluateJavascript("window.stop();", null);
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.removeAllViews();
            webView.loadUrl("about:blank");
            webView.destroy();
            webView = null;
        }
        // A pending page callback is dropped here without receiving a value.
        if (fileCallback != null) {
            fileCallback = null;
        }
        super.onDestroy();
    }
}
