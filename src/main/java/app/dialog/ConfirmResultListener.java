/*
 * Bridges the confirm dialog's ActionCallback to a suspended coroutine: onConfirm resumes it with
 * true, and onCancel resumes it with false, or fails it with a CancellationException when
 * throwOnCancel is set.
 */
package app.dialog;

import app.callback.ActionCallback;

import kotlin.ResultKt;

import kotlinx.coroutines.CancellableContinuation;

import java.util.concurrent.CancellationException;

public final class ConfirmResultListener implements ActionCallback {

    final CancellableContinuation<Boolean> coroutineScope;
    final boolean throwOnCancel;

    ConfirmResultListener(CancellableContinuation<? super Boolean> co, boolean throwOnCancel) {
        this.coroutineScope = (CancellableContinuation<Boolean>) co;
        this.throwOnCancel = throwOnCancel;
    }

    @Override
    public void onConfirm() {
        coroutineScope.resumeWith(Boolean.TRUE);
    }

    @Override
    public void onCancel() {
        if (throwOnCancel) {
            // createFailure wraps the exception so that resumeWith rethrows it in the waiting
            // coroutine.
            coroutineScope.resumeWith(ResultKt.createFailure(new CancellationException()));
        } else
            coroutineScope.resumeWith(Boolean.FALSE);
    }
}
