/*
 * Shared instance that shows agreement, privacy and usage-guide pages inside a full-screen dialog
 * hosting a WebView. It remembers the last activity and its Dialog, reusing the Dialog for the
 * same activity and creating a new one when the activity changes. If building the dialog throws,
 * the cached state is cleared and the page is opened through an ACTION_VIEW intent instead. Other
 * links go straight to the external handler.
 */
package app.ui;

import app.sdk.AppContext;
import app.sdk.AppLog;
import app.ids.LayoutIds;
import app.ids.StyleIds;
import app.ids.ViewIds;
import app.resources.ResourceIds;
import app.promo.UiUtils;
import app.util.CommonUtils;
import app.analytics.ErrorReporter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Opens web pages in a dialog or in an external browser
 */
public class Navigator {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static Navigator instance;

    /**
     * Cached so repeated calls from the same activity reuse one Dialog; both are reset after a
     * failure.
     */
    private Activity activity;
    private Dialog dialog;

    public static Navigator getInstance() {
        if (instance == null) {
            instance = new Navigator();
        }
        return instance;
    }

    /**
     * Returns without showing anything when no agreement URL is available.
     */
    public void showAgreement(Activity activity) {
        String url = AppContext.getUserAgreementUrl();
        if (url == null) {
            return;
        }

        showWebPage(activity, url, ResourceIds.AGREEMENT_TITLE);
    }

    public void showPrivacyPolicy(Activity activity) {
        String url = AppContext.getPrivacyUrl();
        if (url == null) {
            return;
        }
        showWebPage(activity, url, ResourceIds.PRIVACY_TITLE);
    }

    /**
     * Open the ICP record site
     */
    public static void openIcpRecord(Activity activity) {
        String url = "https://beian.miit.gov.cn";
        openUrl(url, activity);
    }

    /**
     * Any exception from startActivity propagates to the caller.
     */
    public static void openUrl(final String url, Activity activity) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(intent);
    }

    /**
     * Show a web page in full screen dialog
     */
    private void showWebDialog(Activity activity, String url, int title) {

        // A new activity gets a new Dialog; the same activity reuses the old one, and its content
        // is replaced below with a fresh layout either way.
        if (this.activity == null || this.activity != activity) {
            this.activity = activity;
            dialog = new Dialog(activity, StyleIds.WEB_DIALOG);
        } else {
            dialog.show();
        }

        ViewGroup webLayout = (ViewGroup) LayoutInflater.from(activity).inflate(LayoutIds.WEB_PAGE, null, false);
        dialog.setContentView(webLayout);
        ViewGroup.LayoutParams layoutParams = webLayout.getLayoutParams();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();

        // Sizes the page to the full display in pixels; with bottom gravity it fills the screen.
        layoutParams.width = metrics.widthPixels;
        layoutParams.height = metrics.heightPixels;
        webLayout.setLayoutParams(layoutParams);

        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setCanceledOnTouchOutside(false);

        ImageView navCloseBtn = (ImageView) webLayout.findViewById(ViewIds.WEB_CLOSE);
        TextView navTitleView = (TextView) webLayout.findViewById(ViewIds.WEB_TITLE);

        // A positive value is used as a string resource id; 0 or less clears the title.
        if (title > 0) {
            navTitleView.setText(title);
        } else {
            navTitleView.setText("");
        }

        dialog.show();

        navCloseBtn.setOnClickListener(v -> UiUtils.dismissDialog(dialog));

        WebView webView = (WebView) webLayout.findViewById(ViewIds.WEB_VIEW);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
        // to a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(url);

        // This static switch affects every WebView in the process, and is turned on only in
        // debuggable builds.
        if (AppLog.isDebuggable()) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        CommonUtils.configureWebView(webView);
    }

    /**
     * Show a web page, falling back to an external browser on failure
     */
    public void showWebPage(Activity activity, String url, int title) {
        // Throwable is caught so any failure while building the dialog ends in the external
        // browser.
        try {
            showWebDialog(activity, url, title);
        } catch (Throwable t) {
            t.printStackTrace();

            try {
                if (dialog != null) {
                    UiUtils.dismissDialog(dialog);
                }
            } catch (Throwable ignored) {
            }

            // Clearing both forces the next call to create a new Dialog.
            dialog = null;
            this.activity = null;

            openUrl(url, activity);
        }
    }

    /**
     * Show usage guide page
     */
    public void showUsageGuide(Activity activity, int index) {
        ErrorReporter.logEvent("点击使用说明");
        // Builds the page on the UI thread, so callers may invoke this from any thread.
        activity.runOnUiThread(() -> {
            String url = UiUtils.buildHelpUrl(AppContext.appDescription, index);
            AppLog.logDebug(url);
            getInstance().showWebPage(activity, url, ResourceIds.USAGE_TITLE);
        });
    }
}
