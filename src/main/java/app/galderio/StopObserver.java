package app.galderio;

import androidx.lifecycle.h_2;
import androidx.lifecycle.u_2;

import app.util.CommonUtils;

import t5.s_2;

/**
 * 进程 STOP 生命周期监听器.
 * <p>
 * 进程进入后台时调用 {@link CommonUtils#releaseResources()}.
 */
public final class StopObserver implements h_2 {
    StopObserver() {
    }

    @Override
    public void onStop(u_2 owner) {
        s_2.e(owner, "owner");
        // Runs on every process STOP event, not only when an editor is open.
        CommonUtils.releaseResources();
    }
}
