package app.galderio;

import android.os.Build;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;

import app.promo.UiUtils;
import app.sdk.AppLog;

import com.welbelio.brivivo.editor9x.GaldeRio9xActivity;

/**
 * Keeps the editor's renderer alive while the editor is shown and, when it dies anyway, drops the
 * dead pooled view and recreates the editor screen, which reopens its session in a new view.
 */
class WebViewRecovery {
    private final GaldeRioView view;

    WebViewRecovery(GaldeRioView view) {
        this.view = view;
    }

    void attach() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The true argument waives the priority while the view is hidden, so only a shown
            // editor is kept alive.
            view.setRendererPriorityPolicy(WebView.RENDERER_PRIORITY_IMPORTANT, true);
        }
    }

    boolean handleRenderProcessGone(RenderProcessGoneDetail detail) {
        // didCrash exists only from API 26; before that the detail is not read.
        AppLog.logError("editor renderer gone, crashed=" + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && detail.didCrash()));
        GaldeRio9xActivity activity = view.hostActivity;
        // Released before recreate, so the new screen cannot get the dead view back from the pool.
        GaldeRioMgr.instance.releaseWebView();
        if (!UiUtils.isActivityGone(activity)) {
            activity.recreate();
        }
        // Returning true tells WebView the loss is handled, so the app process is not killed.
        return true;
    }
}
