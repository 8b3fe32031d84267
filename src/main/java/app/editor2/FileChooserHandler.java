/*
 * Attaches the chrome client, the web client and a download listener to the editor.
 * onShowFileChooser stores the page's callback and opens a chooser with request code 101. The
 * activity result comes back through EditorWebView.onActivityResult into onFileChooserResult. From
 * there, the first chosen file goes to the page, compressed if it is an image. Each path that
 * finishes sets filePathCallback to null so a callback is used only once.
 */
package app.editor2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.webkit.WebViewClientCompat;

import app.file.CompressOptions;
import app.file.FileUtils;
import app.resources.ResourceIds;
import app.sdk.AppLog;
import app.ui.ToastUtil;

import config.MimeTypes;

import galderio.FeatureFlags;

import java.util.List;

class FileChooserHandler {
    private final EditorWebView webView;
    private ValueCallback<Uri[]> filePathCallback;

    public FileChooserHandler(EditorWebView editor) {
        webView = editor;
        editor.setWebChromeClient(new ChooserChromeClient());
        editor.setWebViewClient(new InterceptingWebViewClient());
        FileChooserHandler self = this;
        editor.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            AppLog.logDebug("Download URL: " + url);
            if (MimeTypes.isPdfFile(url)) {
                // PDF URLs raise "shareaspdf_direct" and every other download raises
                // "shareasimg_direct", each with the URL.
                self.webView.listener.onEvent("shareaspdf_direct", url);
            } else {
                self.webView.listener.onEvent("shareasimg_direct", url);
            }
        });
    }

    public void clearCallback() {
        filePathCallback = null;
    }

    public void onFileChooserResult(int requestCode, int resultCode, Intent data) {
        // A result for any other request code drops a pending callback without answering it.
        if (requestCode == 101 && filePathCallback != null) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                FileChooserHandler self = this;
                AppLog.runWhenReady(()->{
                    self.handleChosenFiles(data);
                });
            } else {
                // A cancelled or empty result answers null, which ends the page's pending file
                // request.
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }
        } else {
            filePathCallback = null;
        }
    }

    private void handleChosenFiles(Intent data) {
        List<Uri> selectedFiles = FeatureFlags.getUris(data);
        // With no URIs, the callback is dropped without a value.
        if (selectedFiles.size() == 0) {
            filePathCallback = null;
            return;
        }

        // Only the first file is kept, and its MIME type alone decides whether compression
        // applies.
        selectedFiles = selectedFiles.subList(0, 1);
        Uri firstFile = selectedFiles.get(0);
        String mimetype = FileUtils.getMimeType(firstFile);
        AppLog.logDebug("mimetype=" + mimetype);
        if (MimeTypes.isImageMime(mimetype)) {
            this.sendCompressedImages(selectedFiles);
        } else {
            this.sendFiles(selectedFiles);
        }
    }

    private void sendCompressedImages(List<Uri> files) {
        CompressOptions opt = new CompressOptions();
        // Images are converted with a maximum width of 1920 and quality 80 before their URIs reach
        // the page.
        opt.maxWidth = 1920;
        opt.quality = 80;

        Uri[] uriArray = FeatureFlags.convertUris(files, opt, webView.activity);
        filePathCallback.onReceiveValue(uriArray);
        filePathCallback = null;
    }

    private void sendFiles(List<Uri> files) {
        filePathCallback.onReceiveValue(files.toArray(new Uri[0]));
        filePathCallback = null;
    }

    class ChooserChromeClient extends WebChromeClient {
        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams params) {
            // 90 * 1024 * 1024 is 94,371,840. Above that, the chooser is refused and returning
            // false leaves the callback unstored.
            if (webView.fileSize > 90 * 1024 * 1024) {
                ToastUtil.showError(webView.activity, ResourceIds.fileTooLarge);
                return false;
            }
            filePathCallback = callback;
            String[] mimeTypes = params.getAcceptTypes();

            Intent mediaIntent = new Intent(Intent.ACTION_GET_CONTENT);
            mediaIntent.setType("*/*");
            if (mimeTypes != null && mimeTypes.length > 0) {
                String mime = mimeTypes[0];
                if (MimeTypes.isAudioMime(mime)) {
                    mediaIntent.setType(MimeTypes.audioWildcard);
                } else if (MimeTypes.isVideoMime(mime)) {
                    mediaIntent.setType(MimeTypes.videoWildcard);
                } else if (MimeTypes.isImageMime(mime)) {
                    mediaIntent = new Intent(Intent.ACTION_PICK);
                    mediaIntent.setType(MimeTypes.imageWildcard);
                }
            }
            mediaIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
            // The full accept list is still passed, so the picker can filter on every type the
            // page allows.
            mediaIntent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
            Intent fileChooser = Intent.createChooser(mediaIntent, "选择文件");
            webView.activity.startActivityForResult(fileChooser, 101);
            return true;
        }
    }

    static class InterceptingWebViewClient extends WebViewClientCompat {
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Defers to the default, so no request is actually intercepted.
            return super.shouldInterceptRequest(view, request);
        }
    }
}
