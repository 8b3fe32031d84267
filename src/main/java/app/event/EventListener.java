package app.event;

/**
 * Called with the value posted along with an event code (null when none was posted).
 */
public interface EventListener {
    /**
     * One call per posted event; data may be null, so check before casting it.
     */
    void onEvent(Object data);
}
