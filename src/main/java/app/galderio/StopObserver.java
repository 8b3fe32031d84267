/*
 * Process lifecycle observer that calls CommonUtils.releaseResources on each process stop.
 * GaldeRioMgr.registerStopObserver adds a single instance, guarded by its observerRegistered flag.
 */
package app.galderio;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import app.util.CommonUtils;

import kotlin.jvm.internal.Intrinsics;

/**
 * 进程 STOP 生命周期监听器.
 * <p>
 * 进程进入后台时调用 {@link CommonUtils#releaseResources()}.
 */
public final class StopObserver implements DefaultLifecycleObserver {
    StopObserver() {
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        CommonUtils.releaseResources();
    }
}
