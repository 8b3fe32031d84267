/*
 * Adapts the password input dialog to a BoolCallback. Entered text is forwarded as the result and
 * a cancel forwards null; in both cases CountdownDialog.restartProgress is called first.
 */
package app.pdf;

import app.callback.BoolCallback;
import app.callback.InputCallback;
import app.ui.CountdownDialog;

class PathCallback implements InputCallback<String> {
    final BoolCallback callback;

    PathCallback(BoolCallback baseCallback) {
        this.callback = baseCallback;
    }

    @Override
    public void onInput(String value) {
        CountdownDialog.restartProgress();
        this.callback.onResult(value);
    }

    @Override
    public void onCancel() {
        CountdownDialog.restartProgress();
        this.callback.onResult(null);
    }
}
