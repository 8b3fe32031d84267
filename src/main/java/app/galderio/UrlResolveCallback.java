/*
 * Step of the editor-URL chain created by GaldeRioMgr.fetchEditInfo. It picks an editor URL and
 * forwards it, with the original file URL, to requestEditUrl, which asks DocRepository for the
 * editor parameters.
 */
package app.galderio;

import app.sdk.AppLog;

import app.account.OfficeEditorMgr;

import app.util.StringUtils;

import app.callback.BoolCallback;
import app.callback.ResultCallback;

import org.json.JSONObject;

/**
 * URL 解析回调类.
 * <p>
 * 从服务端响应提取 url,debug 模式下可被覆盖地址替换.
 * 解析后调用 {@link GaldeRioMgr#requestEditUrl} 继续编辑流程.
 */
public final class UrlResolveCallback implements ResultCallback<JSONObject> {
    final String url;
    final String action;
    final boolean flag;
    final boolean flag2;
    final BoolCallback<String> listener;

    UrlResolveCallback(String url, String action, boolean flag, boolean flag2, BoolCallback<String> listener) {
        this.url = url;
        this.action = action;
        this.flag = flag;
        this.flag2 = flag2;
        this.listener = listener;
    }

    @Override
    public void onError(Object error) {
        this.listener.onError(error);
    }

    @Override
    public void onSuccess(JSONObject response) {
        String resolvedUrl = null;
        if (response != null) {
            resolvedUrl = response.optString("url");
        }

        // In debuggable builds a cached URL passing isHttpUrl wins, then
        // OfficeEditorMgr.overrideUrl, then the response's url; release builds use only the
        // response. A null response leaves resolvedUrl null, and optString gives an empty string
        // when url is absent; either value is still forwarded.
        if (AppLog.isDebuggable() && StringUtils.isHttpUrl(OfficeEditorMgr.overrideUrl)) {
            resolvedUrl = OfficeEditorMgr.overrideUrl;
        }

        if (AppLog.isDebuggable() && StringUtils.isHttpUrl(GaldeRioMgr.instance.getCachedUrl())) {
            resolvedUrl = GaldeRioMgr.instance.getCachedUrl();
        }

        GaldeRioMgr.requestEditUrl(GaldeRioMgr.instance, resolvedUrl, this.url, this.action, this.flag, this.flag2, this.listener);
    }
}
