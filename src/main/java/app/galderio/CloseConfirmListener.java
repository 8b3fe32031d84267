/*
 * Dialog callback that does nothing on confirm and, on cancel, asks the manager's editor view to
 * reload the editor with mode 1.
 */
package app.galderio;

import app.callback.ActionCallback;

class CloseConfirmListener implements ActionCallback {
    final EditorDialogManager outer;

    CloseConfirmListener(EditorDialogManager manager) {
        this.outer = manager;
    }

    @Override
    public void onConfirm() {
    }

    @Override
    public void onCancel() {
        EditorDialogManager.getEditorView(this.outer).reloadEditor(1);
    }
}
