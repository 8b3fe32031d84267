/*
 * Forwards editor view callbacks to EditorActivity: the start event releases a spinner hold, close
 * exits the editor, and menu ids dispatch to the share, PDF, image and print flows.
 */
package app.editor;

import app.callback.BoolCallback;
import talrotor.AppComponent;
import app.account.DebugCommands;
import galderio.GaldeRioCallback;
import app.file.FileUtils;
import app.sdk.AppLog;

class EditorListener implements GaldeRioCallback {
    final EditorActivity activity;
    EditorListener(EditorActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onStart() {
        // hideProgress changes views, so it is posted to the UI thread.
        activity.runOnUi(() -> {
            activity.hideProgress();
        });
    }

    @Override
    public void onSave() {
        DebugCommands.getInstance().showUpgradeDialog(activity);
    }

    @Override
    public void onClose() {
        activity.exitEditor();
    }

    @Override
    public void onJsCall(String fileName, boolean isImage, BoolCallback callback) {

    }

    @Override
    public void onEvent(String menuId, Object arg) {
        AppLog.logDebug("onEditorMenu = " + menuId);
        // Each action re-parses AppComponent's current outputPath. Ids other than the four listed
        // are ignored, and a null menuId throws NullPointerException.
        if (menuId.equals("share")) {
            activity.shareDocument(FileUtils.parseFileInfo(AppComponent.getInstance().outputPath));
        } else if (menuId.equals("shareaspdf")) {
            activity.shareAsPdf(FileUtils.parseFileInfo(AppComponent.getInstance().outputPath));
        } else if (menuId.equals("shareasimg")) {
            activity.shareAsImage(FileUtils.parseFileInfo(AppComponent.getInstance().outputPath));
        } else if (menuId.equals("print")) {
            activity.printDoc(FileUtils.parseFileInfo(AppComponent.getInstance().outputPath));
        }
    }
}
