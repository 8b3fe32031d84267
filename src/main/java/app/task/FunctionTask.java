package app.task;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

/**
 * A Task, which executes a piece of code given in the constructor.
 *
 * @param name       the name of the task
 * @param action     the code to execute on each run
 */
public final class FunctionTask extends Task {
    /**
     * Invoked in full on every run.
     */
    final Function0<Unit> action;

    public FunctionTask(final String name, final boolean daemon, final Function0<Unit> action) {
        super(name, daemon);
        this.action = action;
    }

    public long runOnce() {
        this.action.invoke();
        // Always returns -1 once the action completes; an exception from the action propagates
        // instead.
        return -1;
    }
}
