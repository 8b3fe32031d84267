package app.dialog;

import app.callback.InputCallback;

import e5.l_2;
import e5.m_2;

import j5.e_2;

import java.util.concurrent.CancellationException;

/**
 * Bridges the dialog callbacks to a continuation; it must be resumed only once.
 */
public final class OptionResultListener implements InputCallback<Integer> {

    final e_2<Integer> coroutineScope;

    OptionResultListener(e_2<? super Integer> continuation) {
        this.coroutineScope = (e_2<Integer>) continuation;
    }

    @Override
    public void onSelected(Integer selected) {
        // Null or -1 counts as no choice and is turned into a cancellation.
        if (selected != null && selected.intValue() != -1)
            coroutineScope.f(l_2.a(selected));
        else
            onCancel();
    }

    @Override
    public void onCancel() {
        coroutineScope.f(l_2.a(m_2.a(new CancellationException())));
    }
}
