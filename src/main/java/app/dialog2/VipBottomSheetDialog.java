/*
 * Bottom-sheet dialog base that shows at most one instance per class name, waits to show while the
 * host's fragment state is saved, and waits to dismiss until its view lifecycle is resumed. Show
 * requests go to the main thread and then to safeShow, which either commits at once or parks the
 * class name in the static pendingTags set until some fragment resumes. dismissWhenResumed removes
 * that name, which cancels a parked show. onStart applies the insets helper and expands the sheet,
 * onResume styles the safe-area views, and onDestroyView unregisters event listeners.
 */
package app.dialog2;

import app.res.StyleIds;
import app.promo.UiUtils;
import app.res.IdRes;
import app.sdk.AppLog;
import app.view.WindowInsetsControllerHelper;
import app.callback.ActionCallback;
import app.event.EventBus;
import app.event.EventListener;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.welbelio.brivivo.ui.SafeAreaFooter;
import com.welbelio.brivivo.ui.SafeAreaHeader;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class VipBottomSheetDialog extends BottomSheetDialogFragment {

    private String tag = null;
    /**
     * Covers the gap after show(), whose transaction is committed asynchronously, before the tag
     * can be found; the post after show() clears it.
     */
    private boolean showQueued = false;
    /**
     * Shared by every instance and every host; holds the class names whose show is waiting for a
     * resumed fragment.
     */
    private static final Set<String> pendingTags = new HashSet<>();
    public HashMap<Integer, EventListener> resources = new HashMap<>();
    protected ActionCallback callback;


    /**
     * 无需指定 tag,调用时用类名作为 tag
     */
    private void safeShow(@NonNull AppCompatActivity activity, @NonNull String tag) {
        FragmentManager fm = activity.getSupportFragmentManager();
        // 必须是第一次出现的情况下
        if (fm.findFragmentByTag(tag) == null && !showQueued) {
            // 无法立即显示时，等有 Fragment 恢复后再显示
            if (fm.isStateSaved()) {
                pendingTags.add(tag);
                // Only the first callback to run after a resume still finds the name, so when
                // several instances of one class wait, one dialog is shown; every callback
                // unregisters itself after its first resumed event, whichever fragment resumed.
                fm.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
                    @Override
                    public void onFragmentResumed(@NonNull FragmentManager fm, @NonNull Fragment f) {
                        AppLog.logDebug("VipDialog", "onResume: showObserver -> " + tag);
                        if (pendingTags.contains(tag)) {
                            pendingTags.remove(tag);
                            showFromObserver(VipBottomSheetDialog.this, activity);
                        }
                        fm.unregisterFragmentLifecycleCallbacks(this); // 移除观察者
                    }
                }, false);
            } else {
                showQueued = true;
                show(fm, tag);
                // Posted after the show commit, so the tag lookup covers this instance from then on.
                new Handler(Looper.getMainLooper()).post(() -> showQueued = false);
            }
        }
    }

    private void applyBottomSheetExpanded() {
        View view = getView();
        if (view != null) {
            // The parent of the fragment's view is the sheet carrying the behavior; forcing
            // STATE_EXPANDED opens it fully instead of at its collapsed peek height.
            BottomSheetBehavior<?> behavior = BottomSheetBehavior.from((View) view.getParent());
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    private void applyHeaderFooterSafeArea() {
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

    /**
     * Both show paths use the fully qualified class name as tag, so all instances of one subclass
     * compete for the same slot.
     */
    private void showOnUiThread(@NonNull Activity activity) {
        safeShow((AppCompatActivity) activity, getClass().getName());
    }

    private void showOnUiThreadAsync(@NonNull Activity activity) {
        safeShow((AppCompatActivity) activity, getClass().getName());
    }

    private void addDismissObserver(DefaultLifecycleObserver dismissObserver) {
        getViewLifecycleOwner().getLifecycle().addObserver(dismissObserver);
    }

    protected void dismissWhenResumed() {
        final String tag = getClass().getName();
        // Removing the name first cancels any parked show, even when this instance was never
        // added.
        pendingTags.remove(tag);

        if (!isAdded()) return;

        Lifecycle.State state = getViewLifecycleOwner().getLifecycle().getCurrentState();
        // dismiss commits a fragment transaction, which throws once state is saved, so it runs
        // directly only while the view lifecycle is resumed.
        if (state.isAtLeast(Lifecycle.State.RESUMED)) {
            dismiss();
            return;
        }

        // On the next resume the observer re-enters through callDismiss, now finds the state
        // RESUMED and dismisses, then detaches itself.
        DefaultLifecycleObserver dismissObserver = new DefaultLifecycleObserver() {
            @Override
            public void onResume(@NonNull LifecycleOwner owner) {
                AppLog.logDebug("VipDialog", "onResume: dismissObserver -> " + tag);
                VipBottomSheetDialog.callDismiss(VipBottomSheetDialog.this);
                getViewLifecycleOwner().getLifecycle().removeObserver(this); // 移除观察者
            }
        };

        // The observer is added on a later main-loop turn; an observer added while the lifecycle
        // is already resumed still gets onResume right away.
        new Handler(Looper.getMainLooper()).post(() -> addDismissObserver(dismissObserver));
    }


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, StyleIds.bottomSheetStyle);
    }

    // 取消事件监听
    public void onDestroyView() {
        super.onDestroyView();
        for (Map.Entry<Integer, EventListener> item : this.resources.entrySet()) {
            EventBus.getInstance().unregister(item.getKey(), item.getValue());
        }
        this.resources.clear();
    }

    public void onResume() {
        super.onResume();
        applyHeaderFooterSafeArea();
    }

    public void onStart() {
        super.onStart();

        Window window = getDialog().getWindow();
        if (window != null) WindowInsetsControllerHelper.apply(window);
        applyBottomSheetExpanded();
    }

    public void dismissSafely() {
        dismissWhenResumed();
    }

    public boolean isShowingSafely() {
        if (UiUtils.isFragmentGone(this)) return false;
        if (!isAdded()) return false;
        Dialog dialog = getDialog();
        if (dialog == null) return false;
        return dialog.isShowing();
    }

    public void showIfNotShowing(@NonNull Activity activity) {
        if (isShowingSafely()) return;
        AppLog.runOnMainThread(() -> showOnUiThread(activity));
    }

    public void showWithCallback(@NonNull Activity activity, ActionCallback callback) {
        this.callback = callback;
        AppLog.runOnMainThread(() -> showOnUiThreadAsync(activity));
    }

    static void showFromObserver(VipBottomSheetDialog vipDialog, @NonNull AppCompatActivity activity) {
        vipDialog.safeShow(activity, vipDialog.getClass().getName());
    }

    static void callDismiss(VipBottomSheetDialog vipDialog) {
        vipDialog.dismissWhenResumed();
    }
    /**
     * Returns the live static set, not a copy.
     */
    static Set getPendingTags() {
        return pendingTags;
    }
}
