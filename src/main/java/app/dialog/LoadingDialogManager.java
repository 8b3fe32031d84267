/*
 * Keeps one app-wide loading dialog in static state and animates its progress bar on the main
 * thread. showInternal builds and shows the dialog, starts a runnable that increments progress and
 * reposts itself after an eased delay from getDelay, and registers a lifecycle observer on the
 * owner. dismiss tears all of this down and resets progress and the start time, so the next show
 * starts from zero. A show while a dialog is still visible is ignored.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import app.resources.ResourceIds;

import java.util.Iterator;
import java.util.Objects;

import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

import app.res.IdRes;
import app.res.LayoutIds;
import app.res.StringRes;

import app.sdk.AppContext;

/**
 * Manages a global loading dialog with an animated progress indicator.
 *
 * <p>Show with {@link #show(FragmentActivity, boolean, int)} and dismiss with {@link #dismiss()}.
 * The progress bar advances using an eased delay.</p>
 *
 */
public final class LoadingDialogManager {

    public static final LoadingDialogManager INSTANCE = new LoadingDialogManager();

    // ── Singleton state ───────────────────────────────────────────────────────

    private static Dialog dialog;
    private static Runnable progressRunnable;
    private static Runnable resetRunnable;
    private static int progress;
    private static long startTime;
    private static boolean autoIncrement;
    private static LifecycleOwner observerOwner;
    private static LoadingLifecycleObserver lifecycleObserver;

    /**
     * Paired with progressSteps: the delay equals delays[i] when progress reaches
     * progressSteps[i], so updates slow from 16 ms at 0 to 2000 ms at 90.
     */
    private static final int[] delays = {16, 33, 100, 300, 2000};
    private static final int[] progressSteps = {0, 30, 50, 70, 90};
    /**
     * Bound to the main looper so every progress update runs on the UI thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());


    private LoadingDialogManager() {
    }

    public static final long getStartTime() {
        return startTime;
    }

    // ── Delay calculation ─────────────────────────────────────────────────────

    private final long getDelay(final int progress) {
        // Progress above 90 is clamped, which keeps the table lookup inside the last segment.
        int clampedProgress = RangesKt.coerceIn(progress, 0, 90);

        // Find the first step whose threshold exceeds the current progress
        Integer stepIndex = null;
        // Scans segments 0 to 3 for the first upper bound above the progress; for progress 40 the
        // match is segment 1, because 40 < 50.
        Iterator<Integer> iterator = new IntRange(0, 3).iterator();
        while (iterator.hasNext()) {
            int i = iterator.next();
            if (clampedProgress < progressSteps[i + 1]) {
                stepIndex = i;
                break;
            }
        }

        // No match means the clamped progress is 90, which uses the last segment, 70 to 90.
        int index = stepIndex != null ? stepIndex : 3;

        int stepStart = progressSteps[index];
        int stepEnd = progressSteps[index + 1];
        int delayStart = delays[index];
        int delayEnd = delays[index + 1];

        // Linear interpolation inside the segment: progress 40 gives ratio (40-30)/(50-30) = 0.5
        // and delay 33 + 67 * 0.5 = 66.5, cut to 66 ms; progress 0 gives 16 ms and progress 90
        // gives 2000 ms.
        float ratio = stepEnd == stepStart
                ? 1.0F
                : ((float) (clampedProgress - stepStart)) / (stepEnd - stepStart);

        float delay = delayStart + (delayEnd - delayStart) * ratio;
        // The cast truncates, and the clamp keeps the result between 16 and 2000 ms.
        return RangesKt.coerceIn((long) delay, 16L, 2000L);
    }

    // ── Show / dismiss ────────────────────────────────────────────────────────

    public static void showWithDefaults(LoadingDialogManager self, FragmentActivity activity,
                                        boolean autoStart, int message, int flags, Object unused) {
        // The 2 flag forces autoStart on and the 4 flag replaces the message with the default
        // loading text; flags 6 does both, and flags 0 keeps the caller's values.
        boolean start = (flags & 2) != 0 ? true : autoStart;
        int text = (flags & 4) != 0 ? ResourceIds.loading : message;
        self.show(activity, start, text);
    }

    /**
     * Shows the loading dialog; the progress starts advancing right away when {@code autoStart} is true.
     */
    public final void show(FragmentActivity activity, boolean autoStart, int message) {
        // With autoIncrement false, the progress runnable adds one to progress on each run.
        autoIncrement = false;
        showInternal(activity, activity, autoStart, message);
    }

    /**
     * Dismisses the loading dialog and cancels any pending progress updates.
     */
    public final void dismiss() {
        // Each step checks for null first, so calling this with no dialog showing only resets the
        // fields.
        Dialog current = dialog;
        if (current != null) {
            current.dismiss();
        }
        Runnable scheduledTask = progressRunnable;
        if (scheduledTask != null) {
            handler.removeCallbacks(scheduledTask);
        }
        // The observer is removed from the same owner it was added to, so it stops receiving
        // events for this dialog.
        if (observerOwner != null && lifecycleObserver != null) {
            observerOwner.getLifecycle().removeObserver(lifecycleObserver);
        }
        observerOwner = null;
        lifecycleObserver = null;
        dialog = null;
        progressRunnable = null;
        progress = 0;
        startTime = 0L;
    }

    public final void showInternal(LifecycleOwner owner, Context context, boolean autoStart, final int message) {
        // Returns without doing anything when there is no context or a dialog is already showing,
        // so repeated calls keep the first dialog and its progress.
        if (context == null) {
            return;
        }

        Dialog existing = dialog;
        if (existing != null && existing.isShowing()) {
            return;
        }

        final Dialog newDialog = new Dialog(context);
        Window window = newDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(StringRes.dialogBackground);
        }
        // Window.FEATURE_NO_TITLE must be requested before setContentView.
        newDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        newDialog.setContentView(LayoutIds.loadingDialog);
        // Not cancelable, so the back key and taps outside do not close it; only dismiss does.
        newDialog.setCancelable(false);

        // Set loading label text
        TextView messageLabel = newDialog.findViewById(IdRes.loadingText);
        if (messageLabel != null) {
            // The label text comes from the application context and gets a trailing ellipsis.
            String rawText = AppContext.context.getString(message);
            messageLabel.setText(rawText + "...");
        }

        final ProgressBar progressBar = newDialog.findViewById(IdRes.loadingProgress);

        // ── Advance progress ──────────────────────────────────────────────────
        Runnable advanceRunnable = () -> {
            // Each run adds one to progress, shows it, and reposts itself through progressRunnable
            // after the eased delay, so the loop runs until dismiss removes it; past 90 the delay
            // stays at 2000 ms.
            if (!autoIncrement) {
                progress++;
            }
            progressBar.setProgress(progress);
            long delay = INSTANCE.getDelay(progress);
            Handler handler = LoadingDialogManager.handler;
            Runnable runnable = progressRunnable;
            Objects.requireNonNull(runnable);
            handler.postDelayed(runnable, delay);
        };
        // Kept in a static field so dismiss can cancel the pending post and the runnable can
        // reschedule itself.
        progressRunnable = advanceRunnable;

        // Without autoStart the runnable is stored but never posted, so the bar stays where it is.
        if (autoStart) {
            Handler handler = LoadingDialogManager.handler;
            Objects.requireNonNull(advanceRunnable);
            handler.post(advanceRunnable);
        }

        // ── Reset progress ────────────────────────────────────────────────────
        resetRunnable = () -> progressBar.setProgress(progress);

        dialog = newDialog;
        newDialog.show();
        // Recorded after the dialog is shown; the lifecycle observer measures its timeout from
        // this value.
        startTime = System.currentTimeMillis();

        lifecycleObserver = new LoadingLifecycleObserver();
        observerOwner = owner;
        // The owner is stored so dismiss can remove the observer from that same lifecycle.
        owner.getLifecycle().addObserver(lifecycleObserver);
    }
}
