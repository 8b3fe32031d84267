package app.launch;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

import app.condition.ConditionCallback;

import java.util.function.Supplier;

/**
 * Launch screen of an activity: created before its super.onCreate; while the condition given to
 * check returns true the content is not drawn, so the window keeps showing its launch background.
 */
public class LaunchHelper implements ConditionCallback {
    private final Activity activity;

    private LaunchHelper(Activity activity) {
        this.activity = activity;
    }

    public static LaunchHelper create(Activity activity) {
        return new LaunchHelper(activity);
    }

    @Override
    public void check(Supplier<Boolean> condition) {
        View content = activity.findViewById(android.R.id.content);
        content.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Returning false cancels this frame, and the condition is asked again before the
                // next one. It runs every frame, so it must be cheap.
                if (condition.get()) {
                    return false;
                }
                // Removed once the condition turns false, so later frames draw without the check.
                content.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
    }
}
