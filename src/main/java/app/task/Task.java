/*
 * Base unit of work for okhttp's TaskQueue. It holds a required name, a daemon flag fixed at
 * construction, a next-run value that starts at -1 and is set from outside, and the queue it
 * belongs to. Subclasses supply runOnce.
 */
package app.task;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.internal.concurrent.TaskQueue;

public abstract class Task {

    private final String name;

    private long nextRun;

    private final boolean daemon;

    private TaskQueue queue;

    // Default-argument constructor: daemon becomes true when its mask bit is set
    public Task(final String name, final boolean daemon, int mask, DefaultConstructorMarker marker) {
        // With mask 3, 3 & 2 = 2, so daemon is true whatever was passed; with mask 1 the passed
        // value is kept.
        this(name, (mask & 2) != 0 ? true : daemon);
    }

    /**
     * Creates an instance.
     *
     * @param name   the name of the task.
     */
    public Task(final String name, final boolean daemon) {
        Intrinsics.checkNotNullParameter(name, "name");
        this.name = name;
        this.daemon = daemon;
        this.nextRun = -1L;
    }

    public final boolean isDaemon() {
        return this.daemon;
    }

    public abstract long runOnce();

    public final String getName() {
        return this.name;
    }

    public final long getNextRun() {
        return this.nextRun;
    }

    public final TaskQueue getQueue() {
        return this.queue;
    }

    public final void setQueue(TaskQueue queue) {
        Intrinsics.checkNotNullParameter(queue, "queue");
        // Setting the same queue again is allowed, but any different queue after the first throws
        // IllegalStateException, so a task stays bound to one queue.
        if (this.queue == queue) {
            //NOOP
        } else if (this.queue == null) {
            this.queue = queue;
        } else {
            throw new IllegalStateException("task is in multiple queues".toString());
        }
    }

    public final void setNextRun(long value) {
        this.nextRun = value;
    }

    public String toString() {
        return this.name;
    }
}
