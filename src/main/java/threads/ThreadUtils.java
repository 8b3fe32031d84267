/*
 * Posts work to the main thread or to a shared cached thread pool, and logs throwables with their
 * stack trace.
 */
package threads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtils {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final ExecutorService background = Executors.newCachedThreadPool();

    public static void printStackTrace(Throwable e) {
        Log.e("ThreadUtils", Log.getStackTraceString(e));
    }

    public static void runOnUI(Runnable runnable) {
        // On the main thread the runnable runs at once, before runOnUI returns; elsewhere it is
        // queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public static void runOnBackground(Runnable runnable) {
        background.execute(runnable);
    }
}
