/*
 * Shows and dismisses a dialog fragment through state-loss-tolerant transactions, and unregisters
 * its EventBus listeners when its view is destroyed. showDialog sets showPending and posts
 * showSafely, which adds the fragment later on the UI thread. A dismissSafely call that arrives
 * before the add turns the pending show into showCancelled, and the posted task then skips the
 * add. onDismiss and onDestroyView reset both flags so the instance can be shown again.
 */
package app.ui2;

import app.event.EventBus;
import app.event.EventListener;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.callback.ActionCallback;

import app.promo.UiUtils;
import app.sdk.AppLog;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class Dismissible extends DialogFragment {

    private String fragmentTag = null;
    protected ActionCallback listener;
    private boolean showPending = false;
    /**
     * Set when a pending show is dismissed before it commits, so the scheduled show is skipped.
     */
    private boolean showCancelled = false;
    public HashMap<Integer, EventListener> callbacks = new HashMap<>();

    public static void dismissSafely(Dismissible dialogFragment) {
        if (dialogFragment == null) {
            return;
        } else if (!dialogFragment.isAdded()) {
            dialogFragment.showCancelled = dialogFragment.showPending;
            dialogFragment.showPending = false;
            return;
        }
        try {
            dialogFragment.dismissAllowingStateLoss();
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    public static void showSafely(AppCompatActivity activity, Dismissible dialogFragment) {
        if (UiUtils.isActivityGone(activity)) {
            // When the activity is gone, the show is dropped and both flags are reset, so a stale
            // showPending cannot block a later showDialog.
            if (dialogFragment != null) {
                dialogFragment.showPending = false;
                dialogFragment.showCancelled = false;
            }
        } else if (dialogFragment != null) {
            activity.runOnUiThread(() -> {
                // This runs later on the UI thread, so it checks again in case another path
                // already added the dialog or the pending show was dismissed.
                if (dialogFragment.isAdded() || dialogFragment.showCancelled) {
                    dialogFragment.showCancelled = false;
                    return;
                }
                String tag = dialogFragment.getFragmentTag();
                AppLog.logDebugWithPrefix("dialog_debug", "safeShow1..." + tag);
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                // The tag is fixed per instance, so the lookup matches an earlier add under that
                // tag. That fragment is removed first, so only one copy is added.
                Fragment lastDialog = fragmentManager.findFragmentByTag(tag);
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                if (lastDialog != null) {
                    transaction.remove(lastDialog);
                }
                transaction.add(dialogFragment, tag);
                // This commit still goes through after the activity has saved its state, where a
                // plain commit would throw. showPending stays true until onDismiss or
                // onDestroyView resets it.
                transaction.commitAllowingStateLoss();
                AppLog.logDebugWithPrefix("dialog_debug", "safeShow2..." + tag);
            });
        }
    }


    protected String getFragmentTag() {
        if (fragmentTag == null) {
            // Built once from the class name and the current time in milliseconds, then cached, so
            // every show of one instance uses the same tag.
            fragmentTag = getClass().getName() + "_" + System.currentTimeMillis();
        }
        return fragmentTag;
    }

    public void registerCallback(Integer eventCode, EventListener listener) {
        EventBus.getInstance().register(eventCode, listener);
        callbacks.put(eventCode, listener);
    }

    public void dismissSelf() {
        dismissSafely(this);
    }

    public boolean isShowingDialog() {
        if (UiUtils.isFragmentGone(this)) {
            return false;
        } else if (!isAdded()) {
            return false;
        }
        Dialog dialog = getDialog();
        return dialog != null && dialog.isShowing();
    }

    /**
     * A subclass returns true to consume the back key and keep the dialog open; the default false
     * leaves back handling to the dialog.
     */
    protected boolean interceptBack() {
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        showPending = false;
        showCancelled = false;
        for (Map.Entry<Integer, EventListener> entry : callbacks.entrySet()) {
            EventBus.getInstance().unregister(entry.getKey(), entry.getValue());
        }
        callbacks.clear();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        showPending = false;
        showCancelled = false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Dialog dialog = getDialog();
        Objects.requireNonNull(dialog);
        dialog.setOnKeyListener((dialog1, keyCode, event) -> {
            // Only the back key-down reaches interceptBack, so the key-up always falls through.
            // requireNonNull above throws if the fragment has no dialog.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                return interceptBack();
            }
            return false;
        });
    }

    public void showDialog(Activity activity) {
        // Calls made while the dialog is showing or already queued are ignored. The activity must
        // be an AppCompatActivity, because the posted task casts it.
        if (isShowingDialog() || showPending) {
            return;
        }
        showPending = true;
        AppLog.runOnMainThread(() -> {
            showSafely((AppCompatActivity) activity, this);
        });
    }

    public void showDialogWithListener(Activity activity, ActionCallback listener) {
        // The listener is stored before the early return, so a call made while the dialog is
        // showing still replaces it.
        this.listener = listener;
        if (isShowingDialog() || showPending) {
            return;
        }
        showPending = true;
        AppLog.runOnMainThread(() -> {
            showSafely((AppCompatActivity) activity, this);
        });
    }
}
