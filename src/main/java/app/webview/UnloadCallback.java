/*
 * Reload-dialog callback: confirming clears the page's unload guard and reloads, while cancelling
 * closes the editor.
 */
package app.webview;

import app.sdk.AppLog;

import app.callback.ActionCallback;

class UnloadCallback implements ActionCallback {
    final EditorPageLoader loader;

    UnloadCallback(EditorPageLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onConfirm() {
        AppLog.runIfActivityAlive(this.loader.host.activity, () -> {
            // Clearing onbeforeunload first stops the page's handler from interfering with the
            // reload, which runs 100 ms later with error code 2.
            this.loader.host.loadUrl("javascript:window.onbeforeunload=null;");
            this.loader.host.postDelayed(() -> {
                this.loader.host.reloadWithError(2);
            }, 100L);
        });
    }

    @Override
    public void onCancel() {
        this.loader.host.closeEditor();
    }
}
