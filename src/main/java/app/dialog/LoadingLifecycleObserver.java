/*
 * Ties the loading dialog to its owner's lifecycle and removes itself after closing it. It closes
 * the dialog when the owner is destroyed, when an activity stops for a configuration change, or
 * when the owner resumes more than 100 seconds after the dialog was shown.
 */
package app.dialog;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public final class LoadingLifecycleObserver implements DefaultLifecycleObserver {
    LoadingLifecycleObserver() {
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        // 100000 ms is 100 seconds; resuming within that window leaves the dialog open.
        if (System.currentTimeMillis() - LoadingDialogManager.getStartTime() <= 100000L) {
            return; // only dismiss if timeout exceeded
        }
        LoadingDialogManager.INSTANCE.dismiss();
        owner.getLifecycle().removeObserver(this);
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        FragmentActivity activity = owner instanceof FragmentActivity
                ? (FragmentActivity) owner
                : null;
        // An ordinary stop, or an owner that is not a FragmentActivity, leaves the dialog open.
        if (activity == null || !activity.isChangingConfigurations()) return;
        LoadingDialogManager.INSTANCE.dismiss();
        ((FragmentActivity) owner).getLifecycle().removeObserver(this);
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        LoadingDialogManager.INSTANCE.dismiss();
        owner.getLifecycle().removeObserver(this);
    }
}
