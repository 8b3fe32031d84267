package app.condition;

import java.util.function.Supplier;

/**
 * Takes a condition that is asked again until it no longer holds (LaunchHelper: the launch screen
 * stays while it returns true).
 */
public interface ConditionCallback {
    /**
     * The supplier is asked more than once, so each call should read the current state.
     */
    void check(Supplier<Boolean> condition);
}
