/*
 * Connects the editor WebView to the app through two clients. The chrome client confirms every
 * beforeunload prompt and opens an image picker for file inputs. The WebViewClientCompat serves
 * bundled assets with long-lived cache headers, falls back to ResourceInterceptor for the allowed
 * remote hosts, raises the reload prompt on main-frame errors and hands render-process loss to
 * WebViewRecovery. For file inputs, onShowFileChooser stores the page's callback and starts a
 * picker with request code 101. The host activity must forward its result to onActivityResult,
 * which either sends the picked images to a background conversion step or answers the page with
 * null.
 */
package app.galderio;

import galderio.FeatureFlags;

import app.file.CompressOptions;
import app.common.HttpDates;
import app.resources.ResourceIds;
import app.ui.ToastUtil;

import app.sdk.AppContext;
import app.sdk.AppLog;

import androidx.webkit.WebResourceErrorCompat;
import androidx.webkit.WebViewAssetLoader;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JsResult;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.webkit.WebViewClientCompat;

import com.welbelio.brivivo.editor9x.GaldeRio9xActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

class EditorWebHost {
    private final GaldeRioView editorView;
    /**
     * Pending chooser callback from the page; onShowFileChooser sets it, and onActivityResult or
     * clearCallback clears it.
     */
    private ValueCallback<Uri[]> filePathCallback;

    public EditorWebHost(GaldeRioView editorView) {
        this.editorView = editorView;
        this.editorView.setWebChromeClient(new FileChooserChromeClient());
        String host = GaldeRioMgr.instance.getServerHost();
        // Requests to the server host under /assets/ are answered from the APK's assets, and plain
        // http is accepted for that domain.
        WebViewAssetLoader assetLoader = new WebViewAssetLoader
                .Builder()
                .setDomain(host)
                .setHttpAllowed(true)
                .addPathHandler("/assets/", new WebViewAssetLoader.AssetsPathHandler(AppContext.context))
                .build();
        // Recovery is created before the client so the client can forward render-process loss to
        // it, and attach runs only after the client is installed.
        WebViewRecovery recovery = new WebViewRecovery(editorView);
        editorView.setWebViewClient(new CachingWebViewClient(assetLoader, editorView, recovery));
        recovery.attach();
    }

    class FileChooserChromeClient extends WebChromeClient {
        @Override
        public boolean onJsBeforeUnload(WebView view, String url, String message, final JsResult result) {
            // Every beforeunload prompt is confirmed without showing UI, so navigation and reloads
            // never wait on the user.
            result.confirm();
            return true;
        }

        @Override
        public boolean onShowFileChooser(WebView view,
                                         ValueCallback<Uri[]> callback,
                                         WebChromeClient.FileChooserParams fileChooserParams) {
            // documents above 90 MB cannot take inserted images
            if(editorView.fileSize > 90*1024*1024){
                // The limit works out to 94,371,840 bytes; returning false reports the chooser as
                // not handled, and no callback is stored.
                ToastUtil.showError(editorView.hostActivity, ResourceIds.fileTooLarge);
                return false;
            }
            // The callback is stored before the picker launches so onActivityResult can answer it;
            // a second chooser call replaces an unanswered one.
            filePathCallback = callback;
            Intent i = new Intent(Intent.ACTION_PICK);
            i.setType("image/*");
            // Request code 101 is the value onActivityResult matches.
            editorView.hostActivity.startActivityForResult(Intent.createChooser(i, "图片选择"), 101);
            return true;
        }
    }


    static class CachingWebViewClient extends WebViewClientCompat {
        /**
         * Formatted once from the package's last update time and shared by all instances; volatile
         * publishes the finished string, and a race at worst recomputes it.
         */
        private static volatile String cachedLastModified;
        private final WebViewAssetLoader assetLoader;
        private final GaldeRioView editorView;
        private final WebViewRecovery recovery;

        CachingWebViewClient(WebViewAssetLoader assetLoader,
                              GaldeRioView editorView,
                              WebViewRecovery recovery) {
            this.assetLoader = assetLoader;
            this.editorView = editorView;
            this.recovery = recovery;
        }

        /**
         * Copies any existing headers, then forces one-day public caching with Expires,
         * Last-Modified and a per-url ETag, and rewraps the same data stream as 200 OK. Any
         * exception returns the original response unchanged.
         */
        private WebResourceResponse addCacheHeaders(WebResourceResponse resp, String url) {
            try {
                Map<String, String> h = new HashMap<>();
                if (resp.getResponseHeaders() != null) h.putAll(resp.getResponseHeaders());
                h.put("Cache-Control", "public, max-age=86400, immutable");
                h.put("Expires", HttpDates.INSTANCE.formatHttpDate(86400L));
                h.put("Last-Modified", getLastModifiedHeader());
                h.put("ETag", buildEtag(url));
                return new WebResourceResponse(resp.getMimeType(), resp.getEncoding(),
                        200, "OK", h, resp.getData());
            } catch (Exception e) {
                AppLog.logException(e);
                return resp;
            }
        }

        /**
         * Combines the app version code with the url's hex hash, so version 57 and hash 255 give
         * "v57-ff" in quotes, and a negative hash such as -1 gives ffffffff. A null url hashes as
         * 0, and a new version changes every tag.
         */
        private static String buildEtag(String url) {
            int hash = url == null ? 0 : url.hashCode();
            return "\"v" + AppContext.versionCode + "-" + Integer.toHexString(hash) + "\"";
        }

        private static String getLastModifiedHeader() {
            String cached = cachedLastModified;
            if (cached != null) {
                return cached;
            }
            long lastUpdateTime;
            try {
                lastUpdateTime = AppContext.context
                        .getPackageManager()
                        .getPackageInfo(AppContext.context.getPackageName(), 0)
                        .lastUpdateTime;
            } catch (Exception e) {
                // If the package lookup fails, the current time is used instead, and that value
                // stays cached for the life of the process.
                lastUpdateTime = System.currentTimeMillis();
            }

            // HTTP date format in GMT with the US locale, so day and month names are English on
            // any device.
            DateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            cachedLastModified = format.format(new Date(lastUpdateTime));
            return cachedLastModified;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceErrorCompat error) {
            // Only main-frame failures raise the reload prompt; sub-resource errors are ignored.
            if (request.isForMainFrame()) {
                AppLog.logDebug("onReceivedError mainFrame= " + request.getUrl());
                if (editorView.hostActivity != null) {
                    // Level 4 reaches showLoadingDialog, which only records it.
                    editorView.dialogMgr.showLoadingDialog(4);
                }
            }
        }

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);
            AppLog.logDebug("onPageCommitVisible= " + url);
            GaldeRio9xActivity activity = editorView.hostActivity;
            if (activity != null) {
                // The editor is shown as soon as the first frame is committed, separately from the
                // page's own onDocLoaded call.
                activity.showEditor();
            }
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // The recovery's return value decides whether WebView treats the lost renderer as
            // handled; false lets the system end the app.
            return recovery.handleRenderProcessGone(detail);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            AppLog.logDebug("InterceptRequest= " + url);

            // In a debug environment both local sources are bypassed, so every request goes to the
            // network.
            if (GaldeRioMgr.instance.isDebugEnv()) {
                AppLog.logDebug("9x_test= " + request.getMethod() + " : " + url);
                return super.shouldInterceptRequest(view, request);
            }

            // Lookup order is bundled assets under the server host first, then
            // ResourceInterceptor; a null result lets WebView fetch from the network.
            WebResourceResponse assetResponse = assetLoader.shouldInterceptRequest(request.getUrl());
            if (assetResponse != null) {
                AppLog.logDebug("本地读取 assetloader: " + url);
                return addCacheHeaders(assetResponse, url);
            }

            WebResourceResponse resp = ResourceInterceptor.buildInterceptedResponse(url);
            if (resp == null) {
                AppLog.logDebug("网络读取 real_http= " + url);
            }

            return resp;
        }
    }


    public void clearCallback() {
        filePathCallback = null;
    }

    /**
     * A result with any other request code clears the pending callback without calling it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 101 && filePathCallback != null) {
            if (resultCode == Activity.RESULT_OK && intent != null) {
                // Compression runs off the main thread; the callback is taken and cleared here so
                // the worker answers exactly the chooser that made this request.
                final ValueCallback<Uri[]> callback = filePathCallback;
                filePathCallback = null;
                AppLog.runAsync(() -> handlePickedIntent(intent, callback));
            } else {
                // A cancelled pick or one with no data answers the page with null and then clears
                // the callback.
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }
        } else {
            filePathCallback = null;
        }
    }


    private void handlePickedIntent(Intent intent, ValueCallback<Uri[]> callback){
        dispatchPickedFiles(intent, callback);
    }

    /**
     * Runs on the worker started by runAsync: picked uris are converted with a 1920 maxWidth and
     * quality 80, and the result is delivered to the page's callback from that thread.
     */
    private void dispatchPickedFiles(Intent intent, ValueCallback<Uri[]> callback){
        List<Uri> uris = FeatureFlags.getUris(intent);
        CompressOptions opts = new CompressOptions();
        opts.maxWidth = 1920;
        opts.quality = 80;
        Uri[] res = FeatureFlags.convertUris(uris, opts, editorView.hostActivity);
        callback.onReceiveValue(res);
    }

}
