package util.pool;

/**
 * Used to verify the state of an object during operations.
 */
public abstract class StateVerifier {
  /**
   * Create a new default instance of StateVerifier
   */
  public static StateVerifier create() {
    // The only way to get an instance, since the private constructor blocks outside subclasses.
    return new DefaultStateVerifier();
  }

  // Private to prevent extension outside this class.
  private StateVerifier() { }

  /**
   * Used before accessing the object and after accessing the object to verify it has not been
   * released.
   */
  public abstract void throwIfReleased();

  /**
   * Used to indicate that the object has released or acquired
   * (which is equivalent of being unreleased).
   */
  abstract void setReleased(boolean isRelased);

  private static class DefaultStateVerifier extends StateVerifier {
    /**
     * Volatile so a release on one thread is seen by throwIfReleased on another.
     */
    private volatile boolean isReleased;

    DefaultStateVerifier() { }

    @Override
    public void setReleased(boolean isReleased) {
      this.isReleased = isReleased;
    }

    @Override
    public void throwIfReleased() {
      // Only the flag is checked; an object never released and never acquired passes.
      if (isReleased)
        throw new IllegalStateException("Already released");
    }
  }
}
