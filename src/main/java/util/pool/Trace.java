package util.pool;

/**
 * Tracing hooks. Every method is a no-op.
 */
public final class Trace {

  /**
   * Every hook is empty, so callers may leave tracing calls in hot paths at no cost.
   */
  public static void beginSection(String sectionName) {
    // Do nothing
  }

  public static void endSection() {
    // Do nothing
  }

  public static void logEvent(
      String name, Object eventObject, Object obj) {
    //do nothing
  }

  public static void logEventWithExtras(String name, Object eventObject,
      Object additionalObject, Object obj) {
    //do nothing
  }

  /**
   * Always returns -1; endAsyncSection ignores the cookie anyway.
   */
  public static int startAsyncSection(String name) {
    return -1;
  }

  public static void endAsyncSection(String name, int cookie) {
    //do nothing
  }
}
