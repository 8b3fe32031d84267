/*
 * Handles the reload prompt's buttons. Confirm clears the page's onbeforeunload handler, then
 * reloads 100 ms later with source 2. Cancel closes the editor.
 */
package app.editor2;

import app.sdk.AppLog;

import app.callback.ActionCallback;

class SaveCallback implements ActionCallback {
    final EditorDialogs owner;

    SaveCallback(EditorDialogs dialogs) {
        owner = dialogs;
    }

    @Override
    public void onConfirm() {
        SaveCallback self = this;
        AppLog.runIfActivityAlive(owner.webView.activity, ()->{
            // Clearing the handler first keeps the page's leave prompt from running when it
            // reloads.
            self.owner.webView.loadUrl("javascript:window.onbeforeunload=null;");
            self.owner.webView.postDelayed(()->{self.owner.webView.reloadPage(2);}, 100);
        });
    }

    @Override
    public void onCancel() {
        owner.webView.closeEditor();
    }
}
