/*
 * Keeps timing state in static fields behind a singleton INSTANCE, so every reader shares one
 * value. Only the timestamp has a setter. The flag starts false, the sequence starts at -1, and
 * both durations start at 500.
 */
package app.binding3;

public final class TimingConfig {
    private static boolean enabled;
    private static long timestamp;
    public static final TimingConfig INSTANCE = new TimingConfig();
    private static int sequence = -1;
    private static long interval = 500L;
    private static long maxDelay = 500L;

    private TimingConfig() {
    }

    public final long getInterval() {
        return interval;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final int getSequence() {
        return sequence;
    }

    public final void setTimestamp(long timestamp) {
        TimingConfig.timestamp = timestamp;
    }
}
