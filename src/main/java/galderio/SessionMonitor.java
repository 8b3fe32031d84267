/*
 * Watches an activity for two things: keyboard visibility and user inactivity. Keyboard changes
 * are observed from construction through a global layout listener on the content view. Inactivity
 * is checked by a Timer between start and stop: callers call touch on user activity, and once
 * timeoutSeconds pass without it, onTimeout fires once and the timer stops. onTimeout runs on the
 * Timer's background thread.
 */
package galderio;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import app.sdk.AppLog;

import java.util.Timer;
import java.util.TimerTask;

public class SessionMonitor {
    Activity activity;
    SessionMonitorListener listener;
    Timer timer;
    /**
     * Default used by the two-argument constructor.
     */
    int timeoutSeconds = 20;
    private long lastActiveTime;
    public boolean keyboardVisible;
    public float keyboardHeight = 0;

    public SessionMonitor(Activity activity, int timeoutSeconds, SessionMonitorListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.timeoutSeconds = timeoutSeconds;
        observeKeyboard();
    }

    public SessionMonitor(Activity activity, SessionMonitorListener listener) {
        this.activity = activity;
        this.listener = listener;
        observeKeyboard();
    }

    public interface SessionMonitorListener {
        void onTimeout();

        void onKeyboardChanged(boolean visible);
    }

    private void observeKeyboard() {
        View content = activity.findViewById(android.R.id.content);
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private final Rect visibleFrame = new Rect();
            private boolean lastVisible;

            @Override
            public void onGlobalLayout() {
                int rootHeight = content.getRootView().getHeight();
                content.getWindowVisibleDisplayFrame(visibleFrame);
                // Height of the root view below the visible frame, taken as the keyboard height.
                int heightDifference = rootHeight - visibleFrame.bottom;
                keyboardHeight = heightDifference;

                // The keyboard counts as shown when it hides more than 15% of the root view
                boolean isVisible = heightDifference > rootHeight * 0.15;
                keyboardVisible = isVisible;
                // The listener hears only changes. lastVisible starts false, so a first layout
                // with the keyboard hidden reports nothing.
                if (isVisible == lastVisible) return;
                lastVisible = isVisible;

                listener.onKeyboardChanged(isVisible);
            }
        });
    }

    public void start() {
        AppLog.logDebug("startActiveCheck");
        // Cancels any running timer first, so repeated start calls leave only one check running.
        stop();
        touch();

        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                long deltaTime = System.currentTimeMillis() - lastActiveTime;
                // Checks start after 5 seconds and repeat every 5 seconds. With a 20 second
                // timeout, onTimeout therefore fires between 20 and 25 seconds after the last
                // touch.
                if (deltaTime > timeoutSeconds * 1000L) {
                    listener.onTimeout();
                    stop();
                }
            }
        };
        timer.schedule(timerTask, 5000, 5000);
    }

    public void stop() {
        if (timer == null) return;

        AppLog.logDebug("stopActiveCheck");
        try {
            timer.cancel();
            timer.purge();
        } catch (Exception e) {
            AppLog.logException(e);
        } finally {
            timer = null;
        }
    }

    public void touch() {
        lastActiveTime = System.currentTimeMillis();
    }
}
