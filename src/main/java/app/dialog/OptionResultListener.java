/*
 * Turns the option dialog's report into the awaiting coroutine's outcome: a choice other than null
 * or -1 resumes it with that number, and anything else fails it with a CancellationException, as
 * onCancel does.
 */
package app.dialog;

import app.callback.InputCallback;

import kotlin.ResultKt;

import kotlin.coroutines.Continuation;

import java.util.concurrent.CancellationException;

public final class OptionResultListener implements InputCallback<Integer> {

    final Continuation<Integer> coroutineScope;

    OptionResultListener(Continuation<? super Integer> continuation) {
        this.coroutineScope = (Continuation<Integer>) continuation;
    }

    @Override
    public void onInput(Integer selected) {
        if (selected != null && selected.intValue() != -1)
            coroutineScope.resumeWith(selected);
        else
            onCancel();
    }

    @Override
    public void onCancel() {
        coroutineScope.resumeWith(ResultKt.createFailure(new CancellationException()));
    }
}
