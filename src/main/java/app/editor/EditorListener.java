package app.editor;

import app.callback.BoolCallback;
import talrotor.AppComponent;
import app.core.UpgradePrompt;
import app.docview.EditorCallbacks;
import app.file.FileUtils;
import app.sdk.AppLog;

/**
 * Forwards editor events to EditorActivity, moving UI work onto the UI thread.
 */
class EditorListener implements EditorCallbacks {
    final EditorActivity activity;
    EditorListener(EditorActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onPageLoaded() {
        activity.runOnUi(() -> {
            activity.hideProgress();
        });
    }

    @Override
    public void onVipRequired() {
        UpgradePrompt.getInstance().show(activity);
    }

    @Override
    public void onExit() {
        activity.exitEditor();
    }

    @Override
    public void onFileRequest(String fileName, boolean isImage, BoolCallback callback) {

    }

    /**
     * Menu ids are matched exactly; any id not listed is only logged. Every branch reads the
     * current AppComponent path.
     */
    @Override
    public void onMenuClick(String menuId, Object arg) {
        AppLog.logDebug("onEditorMenu = " + menuId);
        if (menuId.equals("share")) {
            activity.shareDocument(FileUtils.parseFileInfo(AppComponent.getInstance().filePath));
        } else if (menuId.equals("shareaspdf")) {
            activity.shareAsPdf(FileUtils.parseFileInfo(AppComponent.getInstance().filePath));
        } else if (menuId.equals("shareasimg")) {
            activity.shareAsImage(FileUtils.parseFileInfo(AppComponent.getInstance().filePath));
        } else if (menuId.equals("print")) {
            activity.printDoc(FileUtils.parseFileInfo(AppComponent.getInstance().filePath));
        }
    }
}
