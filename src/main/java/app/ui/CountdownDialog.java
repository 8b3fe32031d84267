/*
 * A non-cancellable progress dialog that counts from 1% to 99% with slowly growing delays, then
 * polls once a second until it is finished. Each run of delayed scheduleNext calls carries a tick
 * id, and start, resume, reset and finish all bump currentTick, so callbacks of an older run stop
 * when they arrive. onStart starts or resumes the count, onDestroyView resets it, onResume checks
 * the timeout, and event 23003 restarts it. An instance recreated from saved state dismisses
 * itself and skips all of this.
 */
package app.ui;

import app.sdk.AppLog;
import app.ids.LayoutIds;
import app.ids.StyleIds;
import app.ids.ViewIds;

import app.promo.UiUtils;

import app.ui2.Dismissible;

import app.callback.ActionCallback;

import app.event.EventBus;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

/**
 * 加载中进度动画
 */
public class CountdownDialog extends Dismissible {

    /**
     * startValue is the string resource shown before the percentage; endValue is a message
     * resource shown after a timeout, or 0 to reveal the cancel button and keep the dialog open.
     */
    public int maxDelay = 5600;
    public int timeoutMillis = 100000;      // 超时自动消失
    public int startValue = 0;
    public int endValue = 0;

    /**
     * 开始时间戳, 用于计算是否超时
     */
    private long startTime = 0;

    /**
     * 当前进度
     */
    private int progress = 1;

    /**
     * 是否启动了倒计时
     */
    private boolean started = false;

    /**
     * 是否完成了
     */
    private boolean finished = false;

    /**
     * 当前倒计时的唯一ID
     */
    private int currentTick = 0;

    private TextView txt;
    private ImageButton cancelButton;
    private boolean loaded = false;

    private boolean restored = false;

    //////// 公共接口
    // 发送事件, 让已显示的对话框重新开始读条
    public static void restartProgress() {
        // Handled by the callback registered in onCreateView, which calls startInternal on a
        // dialog that has built its view.
        EventBus.getInstance().post(23003);
    }

    /////////// 业务代码 ////////////

    private int nextTick() {
        return ++this.currentTick;
    }

    /**
     * 加载完毕清理变量
     */
    @Override
    public void dismissSelf() {
        resetInternal();
        super.dismissSelf();
    }

    private void finishInternal() {
        if (this.finished) {
            return;
        }
        finished = true;

        // Bumping the tick drops any pending scheduleNext callback of the current run.
        nextTick();

        if (endValue == 0) {
            if (this.cancelButton != null) {
                this.cancelButton.setVisibility(View.VISIBLE);
            }
        } else {
            // The activity is read before dismissSelf, since requireActivity throws once the
            // fragment is no longer attached.
            FragmentActivity a = null;
            if (isAdded()) {
                a = requireActivity();
            }
            dismissSelf();
            if (a != null) {
                DialogBuilder.showMessage(a, endValue);
            }
        }
    }

    private void startInternal() {
        this.started = true;
        this.finished = false;
        this.startTime = System.currentTimeMillis();
        this.progress = 1;
        // Used for the first start and for every 23003 event, so a restart also restarts the
        // timeout window.
        scheduleNext(nextTick());
    }

    private void resumeInternal() {
        if (isTimedOut()) {
            return;
        }
        // Keeps progress and startTime, so the count continues where it stopped and time spent
        // away still counts toward the timeout.
        scheduleNext(nextTick());
    }

    private void resetInternal() {
        nextTick();
        this.started = false;
        this.finished = false;
        this.startTime = 0;
        this.progress = 1;
    }

    private void scheduleNext(int tick) {

        if (tick != this.currentTick) {
            return;
        }

        if (this.finished) {
            return;
        }

        // 对话框已关闭或在后台，不调度
        if (!this.isShowingDialog()) {
            return;
        }

        // 每次添加一个 runDelayed 都检查一次时间
        if (isTimedOut()) {
            return;
        }

        updateProgressText();

        // 进度到99后，每秒再检查一次
        if (this.progress >= 99) {
            AppLog.runOnMainThreadDelayed(1000, () -> {
                scheduleNext(tick);
            });
            return;
        }

        // Progress is raised before computeNextDelay, so the first delay already uses progress 2.
        this.progress++;

        AppLog.runOnMainThreadDelayed(computeNextDelay(), () -> {
            scheduleNext(tick);
        });
    }

    private void updateProgressText() {
        try {
            if (txt != null) {
                var text = UiUtils.getStringSafe(this.startValue) + ": " + this.progress + "%";
                txt.setText(text);
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    private boolean isTimedOut() {

        // 未开始，不超时
        if (!this.started) {
            return false;
        }

        // 已完成，不超时
        if (this.finished) {
            return false;
        }

        if (this.startTime <= 0) {
            return false;
        }

        if (!this.isShowingDialog()) {
            return false;
        }

        // 判断是否超时
        if (System.currentTimeMillis() - this.startTime > timeoutMillis) {
            finishInternal();
            return true;
        } else {
            return false;
        }
    }

    /**
     * 延迟随进度指数增长: delay = base * 4^((progress-1)/99)
     */
    private int computeNextDelay() {
        double r = 4.0;

        // Worked numbers for maxDelay 5600: ln 4 ≈ 1.386 and 4^0.6 − 1 ≈ 1.297, so minBase ≈ 7763
        // / 128.4 ≈ 60.4 and base becomes 60; results below 30 are raised to 30.
        double minBase = maxDelay * Math.log(r) / (99 * (Math.pow(r, 0.6) - 1));

        int base = (int) Math.max(30, minBase);
        int maxBase = base * 4;

        // ratio is always 4 because maxBase is 4 × base, so with base 60 the delay grows from 60
        // ms at progress 1 to about 119 ms at 50 and about 236 ms at 99.
        double ratio = maxBase / (double) base;
        return (int) (base * Math.pow(ratio, (progress - 1) / 99.0));
    }

    /////////// 生命周期 ////////////

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        // A non-null bundle means the system recreated this fragment, so it is dismissed at once
        // and marked restored, which makes the view and lifecycle hooks do nothing.
        if (b != null) {
            restored = true;
            dismissAllowingStateLoss();
            return;
        }
        setStyle(STYLE_NO_TITLE, StyleIds.loadingDialog);
        setCancelable(false);
    }

    @Override
    public View onCreateView(@NonNull android.view.LayoutInflater inflater, android.view.ViewGroup container,
            Bundle savedInstanceState) {

        if (restored) {
            return new View(requireContext());
        }

        View v = inflater.inflate(LayoutIds.countdownDialog, null);

        // 找到视图
        txt = v.findViewById(ViewIds.progressText);
        cancelButton = v.findViewById(ViewIds.progressCancel);

        // 初始化文本
        txt.setText(UiUtils.getStringSafe(startValue) + ": 1%");

        cancelButton.setOnClickListener(view -> {
            CountdownDialog.this.dismissSelf();
            if (listener != null) {
                listener.onCancel();
            }
        });

        // 事件监听只注册一次
        if (!loaded) {
            loaded = true;

            // 收到事件后重新开始读条
            registerCallback(23003, event -> {
                // 此时才启动动画
                startInternal();
            });
        }

        return v;
    }

    @Override
    public void onDestroyView() {
        // Resetting clears started, so the next onStart begins a fresh count at 1% rather than
        // resuming.
        resetInternal();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (restored) {
            return;
        }

        // 在首次启动前不判断
        if (!started) {
            return;
        }

        // 回到onResume时检查一次超时
        isTimedOut();
    }

    @Override
    public void onStart() {
        super.onStart();

        if (restored) {
            return;
        }

        if (started) {
            // 重启定时器
            resumeInternal();
        } else {
            // 首次启动
            startInternal();
        }
    }

    @Override
    public void showDialog(Activity a) {
        if (isShowingDialog()) {
            return;
        }
        super.showDialog(a);
    }

    @Override
    public void showDialogWithListener(Activity a, ActionCallback callback) {
        if (isShowingDialog()) {
            return;
        }
        super.showDialogWithListener(a, callback);
    }
}
