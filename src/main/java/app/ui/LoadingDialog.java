/*
 * A single app-wide loading spinner: show registers one instance in a static weak reference under
 * a lock and adds it to the activity in a later callback. hideLoading and dismissActivity take
 * that reference and dismiss the instance on the main thread. Each instance also dismisses itself
 * when recreated from saved state or when resumed more than 100 seconds after it was built.
 */
package app.ui;

import app.sdk.AppLog;
import app.ids.LayoutIds;
import app.ids.StyleIds;

import app.promo.UiUtils;

import app.ui2.Dismissible;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

@Deprecated
public class LoadingDialog extends Dismissible {

    // WeakReference，防止内存泄漏
    private static WeakReference<LoadingDialog> instance = null;
    // 使用静态锁对象控制 instance 读取
    private static final Object lock = new Object();

    private boolean restored = false;
    private final long startTime = System.currentTimeMillis();

    /**
     * 清理引用并消失
     */
    private void clearAndDismiss() {
        synchronized (lock) {
            // Clears the shared reference only if it still points at this instance, so a newer
            // spinner stays registered.
            if (instance != null && instance.get() == this) {
                instance = null;
            }
        }
        dismissAllowingStateLoss();
    }

    public static void hideLoading() {
        dismissActivity(null);
    }

    /**
     * 手动取消
     */
    public static void dismissActivity(FragmentActivity a) {
        synchronized (lock) {
            if (instance == null) {
                return;
            }
            LoadingDialog d = instance.get();
            // The reference is cleared under the lock before dismissal, so a show right after this
            // builds a new instance instead of returning early.
            instance = null;
            AppLog.runOnMainThread(() -> {
                if (d != null && d.isAdded()) {
                    try {
                        d.dismissAllowingStateLoss();
                    } catch (Exception e) {
                        AppLog.logException(e);
                    }
                }
            });
        }
    }

    public static void show(FragmentActivity a) {
        synchronized (lock) {
            if (UiUtils.isActivityGone(a)) {
                return;
            }
            // A live registered instance makes this call do nothing; an instance that was garbage
            // collected no longer blocks a new one.
            if (instance != null && instance.get() != null) {
                return;
            }
            var d = new LoadingDialog();
            // 使用 WeakReference 防止内存泄漏
            instance = new WeakReference<>(d);
            AppLog.runIfActivityAlive(a, () -> d.showInternal(a));
        }
    }

    private void showInternal(FragmentActivity a) {
        synchronized (lock) {
            // hideLoading may have run between show and this callback; then the reference no
            // longer points here and nothing is shown.
            if (instance == null || instance.get() != this) {
                return;
            }
        }
        // activity 已经回收，不弹框了
        if (UiUtils.isActivityGone(a)) {
            return;
        }
        if (isAdded()) {
            return;
        }
        try {
            var fm = a.getSupportFragmentManager();

            // 所有已经存在的 LoadingDialog 都 remove 掉
            var old = fm.findFragmentByTag("LoadingDialog");

            // 开始事务
            var transaction = fm.beginTransaction();
            if (old != null) {
                transaction.remove(old);
            }

            // 添加新 dialog
            transaction.add(this, "LoadingDialog");

            // 提交事务
            transaction.commitNowAllowingStateLoss();
        } catch (Exception e) {
            AppLog.logException(e); // Fragment 状态错误等
        }
    }

    @Override
    protected String getFragmentTag() {
        return "LoadingDialog";
    }

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        if (b != null) {
            restored = true;
            clearAndDismiss();
            return;
        }
        setStyle(STYLE_NO_TITLE, StyleIds.loadingDialog);
        setCancelable(false);
    }

    @Override
    public View onCreateView(@NonNull android.view.LayoutInflater inflater,
            android.view.ViewGroup container, Bundle savedInstanceState) {
        if (restored) {
            return new View(requireContext());
        }
        return inflater.inflate(LayoutIds.loadingDialog, null);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (restored) {
            return;
        }

        long now = System.currentTimeMillis();
        // 检查超时
        if (now - startTime > 100000) {
            restored = true;
            clearAndDismiss();
        }
    }


    /** Shows the spinner and takes it down after timeoutMs if nobody has by then. */
    public static void showWithTimeout(FragmentActivity a, int timeoutMs) {
        show(a);
        // hideLoading is static, so when the timer fires it dismisses whichever instance is
        // registered at that moment, and does nothing if none is.
        AppLog.runOnMainThreadDelayed(timeoutMs, LoadingDialog::hideLoading);
    }
}
