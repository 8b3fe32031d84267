/*
 * Turns the server's editor-parameter JSON into the in-app editor address and passes it to the
 * wrapped listener. GaldeRioMgr.loadEditorUrl creates it with the caller's listener and action,
 * and DocRepository.fetchEditorParams calls its onError or onSuccess.
 */
package app.galderio;

import kotlin.text.StringsKt;

import app.callback.BoolCallback;
import app.callback.ResultCallback;

import app.resources.ResourceIds;

import app.util.StringUtils;

import app.http.EncodingUtils;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * 编辑器地址解析回调类.
 * 将 URL 模板中的 {host} 替换为服务器地址，并将返回参数追加为查询字符串.
 */
public final class EditorUrlCallback implements ResultCallback<JSONObject> {
    final BoolCallback<String> listener;
    final String action;

    EditorUrlCallback(BoolCallback<String> listener, String action) {
        this.listener = listener;
        this.action = action;
    }

    @Override
    public void onError(Object exception) {
        this.listener.onError(exception);
    }

    @Override
    public void onSuccess(JSONObject result) {
        JSONObject info = result;

        try {
            // A null response reports null as the error. A response with a non-empty error field
            // reports ERROR_TEXT.
            if (info == null) {
                this.listener.onError(null);
                return;
            }
            if (!StringUtils.isEmpty(info.optString("error"))) {
                this.listener.onError(ResourceIds.ERROR_TEXT);
                return;
            }

            // These three keys are written into the received object itself, so they replace any
            // server values of the same name and also end up in the query string.
            info.put("env", "android");
            info.put("action", this.action);
            info.put("debug", 0);
            // Each key/value pair, server keys included, is appended as key=encoded-value followed
            // by &, so the string always ends with &. For example, a response holding only id "7"
            // with action edit yields id, env, action and debug pairs, each one ending in &.
            StringBuilder params = new StringBuilder("?");
            Iterator<String> keys = info.keys();

            while(keys.hasNext()) {
                String key = keys.next();
                String value = info.optString(key, "");
                params.append(key);
                params.append("=");
                params.append(EncodingUtils.urlEncode(value));
                params.append("&");
            }

            String url = "https://{host}/assets/editor91/editor_inapp.html";
            url = StringsKt.replace(url, "{host}", GaldeRioMgr.instance.getServerHost(), false);
            this.listener.onResult(url + params);
        } catch (Throwable thrown) {
            // A JSONException from put leaves through here unwrapped to whoever called onSuccess,
            // and the listener is not told.
            throw sneakyThrow(thrown);
        }
    }

    // 不经包装地重新抛出受检异常(如 JSONException)
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
