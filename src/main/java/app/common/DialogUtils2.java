/*
 * Shows and dismisses DialogFragments so that no fragment transaction fails after the host's state
 * has been saved, and attaches lifecycle observers that style and size dialogs. showSafely shows
 * at once when it can. Otherwise it records the dialog's class name in pendingShows and retries on
 * the next fragment resume. dismissSafely removes that name first, which cancels a deferred show
 * that has not happened yet. Dismissal waits for RESUMED and then picks dismiss or
 * dismissAllowingStateLoss.
 */
package app.common;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import app.sdk.AppLog;
import app.res.StyleIds;

import java.util.HashSet;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * 对话框通用工具类
 * 防止 IllegalStateException: Can not perform this action after onSaveInstanceState
 */
public final class DialogUtils2 {

    // 存储因状态已保存而暂未显示的弹框名称，待恢复后再显示
    private static HashSet<String> pendingShows = new HashSet<>();

    /**
     * Removing the name first cancels any show still deferred for this dialog class, even when the
     * fragment is not added. The dialog is dismissed at once if its view lifecycle or its fragment
     * lifecycle is at least RESUMED. Otherwise the check is repeated on a later main-thread
     * message, and failing that, an observer dismisses on the next ON_RESUME.
     */
    public static final void dismissSafely(DialogFragment fragment) {
        pendingShows.remove(fragment.getClass().getName());
        if (!fragment.isAdded()) return;
        if (fragment.getView() != null) {
            boolean viewResumed;
            try {
                // getViewLifecycleOwner throws when no view lifecycle exists, so any failure
                // counts as not resumed and falls through to the fragment lifecycle check.
                viewResumed = fragment.getViewLifecycleOwner().getLifecycle().getCurrentState()
                        .isAtLeast(Lifecycle.State.RESUMED);
            } catch (Throwable e) {
                viewResumed = false;
            }
            if (viewResumed) {
                dismissNow(fragment);
                return;
            }
        }
        if (fragment.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            dismissNow(fragment);
            return;
        }
        // The observer removes itself before dismissing, so it fires at most once even if the
        // fragment resumes again.
        DefaultLifecycleObserver observer = new DefaultLifecycleObserver() {
            @Override
            public void onResume(LifecycleOwner owner) {
                fragment.getLifecycle().removeObserver(this);
                dismissNow(fragment);
            }
        };
        new Handler(Looper.getMainLooper()).post(() -> dismissWhenResumed(fragment, observer));
    }

    /**
     * Re-checks state when the posted message runs. A fragment removed in the meantime is left
     * alone, and one already RESUMED is dismissed directly. Only otherwise is the observer
     * registered.
     */
    private static final void dismissWhenResumed(DialogFragment dialog, DefaultLifecycleObserver observer) {
        if (!dialog.isAdded()) return;
        if (dialog.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            dismissNow(dialog);
        } else {
            dialog.getLifecycle().addObserver(observer);
        }
    }

    private static final void dismissNow(DialogFragment dialog) {
        if (dialog.isAdded()) {
            try {
                // 状态已保存时使用允许状态丢失的关闭方法
                if (dialog.getParentFragmentManager().isStateSaved()) {
                    dialog.dismissAllowingStateLoss();
                } else {
                    // 正常关闭以支持动画
                    dialog.dismiss();
                }
            } catch (Exception e) {
                // If the chosen dismiss call throws, one more attempt with
                // dismissAllowingStateLoss is made and any error from it is swallowed, so callers
                // never see an exception from here.
                try {
                    dialog.dismissAllowingStateLoss();
                } catch (Throwable ignored) {
                }
            }
        }
    }

    /**
     * On ON_CREATE, sets the no-title style with the given theme. On every ON_START, makes the
     * window draw edge to edge, pins it to the bottom centre at content height, and keeps the
     * content view's bottom padding clear of the keyboard and navigation bar.
     */
    public static final void setupBottomDialog(DialogFragment dialog, int style) {
        dialog.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onCreate(LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onCreate(owner);
                dialog.setStyle(DialogFragment.STYLE_NO_TITLE, style);
            }

            @Override
            public void onStart(LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onStart(owner);
                Dialog shownDialog = dialog.getDialog();
                if (shownDialog != null) {
                    Window window = shownDialog.getWindow();
                    if (window != null) {
                        WindowCompat.setDecorFitsSystemWindows(window, false);
                        // Width is capped at 640dp in pixels. For example, density 2.0 gives
                        // 1280px, so a 1080px-wide screen uses 1080 and a 1600px-wide screen uses
                        // 1280.
                        int maxWidth = (int) (640 * dialog.getResources().getDisplayMetrics().density);
                        int screenWidth = dialog.getResources().getDisplayMetrics().widthPixels;
                        WindowManager.LayoutParams attributes = window.getAttributes();
                        attributes.gravity = 81;  // Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL
                        attributes.width = Math.min(screenWidth, maxWidth);
                        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        window.setAttributes(attributes);
                    }
                }
                // requireView throws if the fragment has no content view, so a bottom dialog must
                // inflate one.
                View dialogView = dialog.requireView();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    // 低版本通过可见区域高度判断键盘是否弹出
                    boolean[] keyboardUp = {false};
                    // One-element arrays let both listeners below read and update the same
                    // keyboard state and navigation bar height.
                    int[] insetBottomVal = {0};
                    int[] keyboardHeight = {0};
                    dialogView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
                        int screenHeight = dialog.getResources().getDisplayMetrics().heightPixels;
                        Rect rect = new Rect();
                        dialogView.getWindowVisibleDisplayFrame(rect);
                        int height = screenHeight - rect.bottom;
                        // A gap above 15% of screen height counts as a keyboard. On a 2400px
                        // screen the threshold is 360, so a visible bottom of 1500 gives a gap of
                        // 900 and a padding of max(900, navigation bar).
                        double showKeyboardThresh = screenHeight * 0.15;
                        if (height > showKeyboardThresh && !keyboardUp[0]) {  // 出现键盘
                            keyboardUp[0] = true;
                            keyboardHeight[0] = height;
                            int paddingBottom = Math.max(keyboardHeight[0], insetBottomVal[0]);
                            dialogView.setPadding(dialogView.getPaddingLeft(), dialogView.getPaddingTop(),
                                    dialogView.getPaddingRight(), paddingBottom);
                        } else if (height <= showKeyboardThresh && keyboardUp[0]) {  // 隐藏键盘
                            // The keyboardUp flag limits padding changes to show and hide
                            // transitions. On hide, the small remaining gap is stored, so the
                            // padding falls back to the navigation bar height when that is larger.
                            keyboardUp[0] = false;
                            keyboardHeight[0] = height;
                            int paddingBottom = Math.max(keyboardHeight[0], insetBottomVal[0]);
                            dialogView.setPadding(dialogView.getPaddingLeft(), dialogView.getPaddingTop(),
                                    dialogView.getPaddingRight(), paddingBottom);
                        }
                    });
                    // Reapplies the larger of the new navigation bar height and the last keyboard
                    // height, so insets arriving while the keyboard is up do not erase its
                    // padding.
                    ViewCompat.setOnApplyWindowInsetsListener(dialogView, (v, insets) -> {  // 低版本只用于获取导航栏高度
                        int navigationBarHeight = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
                        insetBottomVal[0] = navigationBarHeight;
                        int paddingBottom = Math.max(keyboardHeight[0], insetBottomVal[0]);
                        v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), paddingBottom);
                        return insets;
                    });
                } else {
                    // 底部留白取键盘与导航栏高度的较大者
                    ViewCompat.setOnApplyWindowInsetsListener(dialogView, (v, insets) -> {
                        // For example, IME 900 and navigation bar 130 give 900; with the keyboard
                        // hidden the IME inset is 0 and the padding is 130.
                        int paddingBottom = Math.max(insets.getInsets(WindowInsetsCompat.Type.ime()).bottom, insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom);
                        v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), paddingBottom);
                        return insets;
                    });
                }
            }
        });
    }

    /**
     * When bit 0 of mask is set, style is replaced by StyleIds.bottom_dialog; other bits and
     * marker have no effect.
     */
    public static void setupBottomDialog$default(DialogFragment dialog, int style, int mask, Object marker) {
        setupBottomDialog(dialog, (mask & 1) != 0 ? StyleIds.bottom_dialog : style);
    }

    /**
     * Same observer pattern as setupBottomDialog, but with STYLE_NORMAL and a window that fills
     * the screen in both directions; no inset padding is applied to the content.
     */
    public static final void setupFullScreenDialog(DialogFragment dialog, int style) {
        dialog.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onCreate(LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onCreate(owner);
                dialog.setStyle(DialogFragment.STYLE_NORMAL, style);
            }

            @Override
            public void onStart(LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onStart(owner);
                Dialog shownDialog = dialog.getDialog();
                if (shownDialog != null) {
                    Window window = shownDialog.getWindow();
                    if (window != null) {
                        WindowCompat.setDecorFitsSystemWindows(window, false);
                        WindowManager.LayoutParams attributes = window.getAttributes();
                        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
                        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
                        window.setAttributes(attributes);
                    }
                }
            }
        });
    }

    public static void setupFullScreenDialog$default(DialogFragment dialog, int style, int mask, Object marker) {
        setupFullScreenDialog(dialog, (mask & 1) != 0 ? StyleIds.full_screen_dialog : style);
    }

    /**
     * Only sets the no-title style with the given theme; window size and insets are left to that
     * theme.
     */
    public static final void setupNormalDialog(DialogFragment dialog, int style) {
        dialog.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onCreate(LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onCreate(owner);
                dialog.setStyle(DialogFragment.STYLE_NO_TITLE, style);
            }
        });
    }

    public static void setupNormalDialog$default(DialogFragment dialog, int style, int mask, Object marker) {
        setupNormalDialog(dialog, (mask & 1) != 0 ? StyleIds.normal_dialog : style);
    }

    /**
     * The class name serves as both the fragment tag and the pendingShows key. So this method
     * shows at most one dialog of each class per manager, and a call while one is present does
     * nothing.
     */
    public static final void showSafely(DialogFragment dialog, FragmentManager fragmentManager) {
        if (fragmentManager.findFragmentByTag(dialog.getClass().getName()) != null) {
            return;
        }
        if (!fragmentManager.isStateSaved()) {
            dialog.show(fragmentManager, dialog.getClass().getName());
        } else {
            // Passing false limits the callback to fragments directly in this manager, not to
            // those in nested child managers.
            pendingShows.add(dialog.getClass().getName());
            FragmentManager.FragmentLifecycleCallbacks showObserver = new FragmentManager.FragmentLifecycleCallbacks() {
                @Override
                public void onFragmentResumed(FragmentManager fm, Fragment f) {
                    AppLog.logDebug("onResume: showObserver");
                    // The name is gone when dismissSafely cancelled the show in the meantime. The
                    // retry goes back through showSafely, so it re-checks the tag and defers again
                    // if the state is still saved.
                    if (pendingShows.contains(dialog.getClass().getName())) {
                        pendingShows.remove(dialog.getClass().getName());
                        showSafely(dialog, fragmentManager);
                    }
                    // Unregistered after the first resume of any fragment, whether or not a show
                    // happened.
                    fragmentManager.unregisterFragmentLifecycleCallbacks(this);
                }
            };
            fragmentManager.registerFragmentLifecycleCallbacks(showObserver, false);
        }
    }
}
