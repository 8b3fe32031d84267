package app.dialog;

import app.callback.ActionCallback;

import D5.i_2;

import e5.l_2;
import e5.m_2;

import java.util.concurrent.CancellationException;

/**
 * Turns confirm into true and cancel into either false or a CancellationException.
 */
public final class ConfirmResultListener implements ActionCallback {

    final i_2<Boolean> coroutineScope;
    final boolean throwOnCancel;

    ConfirmResultListener(i_2<? super Boolean> co, boolean throwOnCancel) {
        this.coroutineScope = (i_2<Boolean>) co;
        this.throwOnCancel = throwOnCancel;
    }

    @Override
    public void onConfirm() {
        coroutineScope.f(l_2.a(Boolean.TRUE));
    }

    @Override
    public void onCancel() {
        // With throwOnCancel the caller's suspension ends with an exception instead of returning
        // false.
        if (throwOnCancel) {
            coroutineScope.f(l_2.a(m_2.a(new CancellationException())));
        } else
            coroutineScope.f(l_2.a(Boolean.FALSE));
    }
}
