/*
 * Dialog that shows a web page in a WebView, with an optional title and a back icon. The static
 * open methods get a URL from AppContext, do nothing when it is null, and show a new instance.
 * newInstance puts the title and URL into the arguments, and onCreate reads them back with empty
 * defaults. onViewCreated then sets up the title and loads the page, and onDestroyView drops the
 * binding.
 */
package app.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.binding.WebPageBinding;

import app.resources.ResourceIds;

import app.promo.UiUtils;

import app.util.CommonUtils;
import app.util.StringUtils;

import app.sdk.AppContext;
import app.sdk.AppLog;

import app.ui2.Dismissible;

public class WebPageFragment extends Dismissible {

    private String title = "";
    private String url = "";

    private WebPageBinding binding;

    /**
     * Without a title the argument stays empty, and bindTitleAndBack hides the title view.
     */
    public static WebPageFragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString("url", url);
        WebPageFragment fragment = new WebPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static WebPageFragment newInstance(String title, String url) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("url", url);

        WebPageFragment fragment = new WebPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void bindTitleAndBack() {
        // The title view is hidden for an empty title and shown with the text otherwise.
        if (StringUtils.isEmpty(title)) {
            binding.title.setVisibility(View.GONE);
        } else {
            binding.title.setVisibility(View.VISIBLE);
            binding.title.setText(title);
        }
        binding.icon.setOnClickListener(this::onBackClicked);
    }

    // Public static entry points to show specific pages

    public static void openHelp(final Activity activity) {
        // No page is shown when the help URL is null.
        String path = AppContext.getHelpUrl();
        if (path == null) {
            return;
        }
        WebPageFragment.newInstance(path).showDialog(activity);
    }

    public static void openVideoHelp(final Activity activity, int type) {
        // The type picks a category by index: 1 gives category=excel, and a type of 3 or more
        // falls back to word; the app id is appended as a second parameter.
        String[] categories = new String[]{"word", "excel", "ppt"};
        if (type >= categories.length) {
            type = 0;
        }
        String urlParams = "category=" + categories[type] + "&appid=" + AppContext.appId;
        final String url = "https://app.example/http_res/help_video/help.html?" + urlParams;
        final String label = UiUtils.getStringSafe(ResourceIds.helpVideo);
        // Creating and showing the dialog go through runOnUiThread, so they run on the activity's
        // UI thread whichever thread calls this.
        activity.runOnUiThread(() -> {
            WebPageFragment.newInstance(label, url).showDialog(activity);
        });
    }

    public static void openPrivacy(Activity activity) {
        String path = AppContext.getPrivacyUrl();
        if (path == null) {
            return;
        }
        WebPageFragment.newInstance(path).showDialog(activity);
    }

    public static void openUserAgreement(Activity activity) {
        String path = AppContext.getUserAgreementUrl();
        if (path == null) {
            return;
        }
        // Unlike openHelp and openPrivacy, this page gets a title from resources.
        String label = UiUtils.getStringSafe(ResourceIds.userAgreement);
        WebPageFragment.newInstance(label, path).showDialog(activity);
    }

    private void loadWebPage() {
        // JavaScript and DOM storage are turned on for the loaded pages.
        binding.webView.getSettings().setJavaScriptEnabled(true);
        binding.webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        binding.webView.setWebViewClient(new WebViewClient());
        binding.webView.setWebChromeClient(new WebChromeClient());
        binding.webView.loadUrl(url);
        // Debugging of web contents is turned on only in debuggable builds; the setting applies to
        // every WebView in the process.
        if (AppLog.isDebuggable()) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // This extra configuration is applied after loadUrl has been called.
        CommonUtils.configureWebView(binding.webView);
    }


    private void onBackClicked(View view) {
        dismissSelf();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.title = getArguments().getString("title", "");
            this.url = getArguments().getString("url", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = WebPageBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindTitleAndBack();
        // Title setup runs before the page load, and both need the binding created in
        // onCreateView.
        loadWebPage();
    }
}
