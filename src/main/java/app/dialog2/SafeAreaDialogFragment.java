/*
 * Dialog fragment base that shows and dismisses itself without throwing when the host's state is
 * already saved, styles optional safe-area header and footer views inside its dialog window, and
 * releases event-bus listeners along with its view. The public show methods move to the main
 * thread and go through showSafely, which uses the per-instance tag from getFragmentTag to replace
 * any fragment under that tag and commit at once. Once the view exists, back-key presses are
 * routed to handleBackPressed, and onStart applies the insets helper to the dialog window.
 */
package app.dialog2;

import app.res.IdRes;
import app.promo.UiUtils;
import app.sdk.AppLog;
import app.view.WindowInsetsControllerHelper;
import app.callback.ActionCallback;
import app.event.EventBus;
import app.event.EventListener;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.welbelio.brivivo.ui.SafeAreaFooter;
import com.welbelio.brivivo.ui.SafeAreaHeader;

import java.util.HashMap;
import java.util.Map;

public class SafeAreaDialogFragment extends DialogFragment {
    private String fragmentTag = null;
    /**
     * Event-bus listeners keyed by event id; onDestroyView unregisters each entry and clears the
     * map, so entries live only as long as the view.
     */
    public HashMap<Integer, EventListener> resources = new HashMap<>();
    protected ActionCallback callback;

    /**
     * Styles against the dialog's own window rather than the activity's; before the dialog exists
     * nothing is applied.
     */
    private void applySafeArea() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            SafeAreaHeader header = requireView().findViewById(IdRes.safeAreaHeader);
            if (header != null) {
                header.applyStyle(window);
            }

            SafeAreaFooter footer = requireView().findViewById(IdRes.safeAreaFooter);
            if (footer != null) {
                footer.applyStyle(window);
            }
        }
    }

    protected boolean handleBackPressed() {
        return false;
    }

    /**
     * Only the back key's down event reaches handleBackPressed, whose result decides whether the
     * key is consumed; the up event and every other key return false and keep the dialog's default
     * handling.
     */
    private boolean onKeyPressed(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            return handleBackPressed();
        }
        return handled;
    }

    private void showFromActivity(@NonNull Activity activity) {
        AppCompatActivity act = (AppCompatActivity) activity;
        SafeAreaDialogFragment.showSafely(act, this);
    }

    private void showFromActivityAsync(@NonNull Activity activity) {
        AppCompatActivity act = (AppCompatActivity) activity;
        SafeAreaDialogFragment.showSafely(act, this);
    }

    /**
     * Null is ignored, and dismissAllowingStateLoss does not raise the state-saved exception that
     * dismiss would; anything still thrown is logged instead of propagated.
     */
    public static void dismissSafely(SafeAreaDialogFragment dialog) {
        if (dialog != null) {
            try {
                dialog.dismissAllowingStateLoss();
            } catch (Exception e) {
                AppLog.logException(e);
            }
        }
    }

    /**
     * 安全显示弹窗方法（在Activity中使用）
     * @param activity 当前Activity
     * @param dialog 要显示的弹窗
     */
    public static void showSafely(@NonNull AppCompatActivity activity, SafeAreaDialogFragment dialog) {
        if (UiUtils.isActivityGone(activity)) return;
        if (dialog == null) return;

        activity.runOnUiThread(() -> { //确保在主线程执行
            // This check runs inside the UI-thread block, so a second call queued behind a
            // completed show finds the dialog already added and returns.
            if (dialog.isAdded()) return;

            String tag = dialog.getFragmentTag();
            AppLog.logDebugWithPrefix("dialog_debug", "safeShow1..." + tag);
            FragmentManager fm = activity.getSupportFragmentManager();
            Fragment existingDialog = fm.findFragmentByTag(tag);

            FragmentTransaction ft = fm.beginTransaction();
            // 先移除已存在的
            if (existingDialog != null) {
                ft.remove(existingDialog);
            }

            ft.add(dialog, tag);
            // The transaction runs synchronously, so isAdded is true as soon as this returns, and
            // it does not throw if the activity's state has been saved.
            ft.commitNowAllowingStateLoss();

            AppLog.logDebugWithPrefix("dialog_debug", "safeShow2..." + tag);
        });
    }

    /**
     * Built once and cached, so an instance keeps one tag; a subclass named FooDialog first asked
     * at time 1000 gets FooDialog_1000 on every later call.
     */
    protected String getFragmentTag() {
        if (this.fragmentTag == null) {
            this.fragmentTag = this.getClass().getSimpleName() + "_" + System.currentTimeMillis();
        }
        return this.fragmentTag;
    }

    public void dismissNow() {
        SafeAreaDialogFragment.dismissSafely(this);
    }

    /**
     * A gone or detached fragment, or one whose dialog does not exist yet, reports false before
     * isShowing is ever asked.
     */
    public boolean isShowingSafely() {
        if (UiUtils.isFragmentGone(this)) {
            return false;
        }

        if (!isAdded()) {
            return false;
        }

        Dialog dialog = getDialog();
        if (dialog == null) {
            return false;
        }

        return dialog.isShowing();
    }

    public void onDestroyView() {
        super.onDestroyView();
        for (Map.Entry<Integer, EventListener> item : this.resources.entrySet()) {
            EventBus.getInstance().unregister(item.getKey(), item.getValue());
        }
        this.resources.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        applySafeArea();
    }

    public void onStart() {
        super.onStart();

        Window window = getDialog().getWindow();
        if (window != null) WindowInsetsControllerHelper.apply(window);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set here because the dialog exists by the time the view is created.
        getDialog().setOnKeyListener((dialogInterface, keyCode, event)
                -> onKeyPressed(dialogInterface, keyCode, event));
    }

    public void showIfNotShowing(@NonNull Activity activity) {
        if (isShowingSafely()) return;
        AppLog.runOnMainThread(()->{showFromActivity(activity);});
    }

    /**
     * The callback is stored before the show is scheduled; no showing check is made here, and
     * showSafely's isAdded guard stops a second add.
     */
    public void showWithCallback(@NonNull Activity activity, ActionCallback callback) {
        this.callback = callback;
        AppLog.runOnMainThread(()->{showFromActivityAsync(activity);});
    }
}
