package util.pool;

import android.util.Log;

import androidx.core.util.Pools.Pool;

import app.pool.SimplePool;

import java.util.ArrayList;
import java.util.List;

/** Allows us to create Pool implementations that work with StateVerifier. */
public final class ObjectPools {

  /**
   * Shared by every pool built without its own resetter; it keeps no state, so one instance serves
   * all element types.
   */
  private static final Resetter<Object> NO_OP_RESETTER = new Resetter<Object>() {
    @Override
    public void reset(Object object) {
      // Do nothing.
    }
  };

  /**
   * Creates a new FactoryPool backed by the given pool, using the given factory to create new
   * instances as needed.
   *
   * @param pool   Pool to use for storing instances of type T.
   * @param factory Factory used to create new instances as necessary.
   * @param <T>     Type of objects that will be pooled.
   */
  private static <T extends Poolable> Pool<T> createPool(Pool<T> pool, Factory<T> factory) {
    // Pooled objects here carry their own StateVerifier, so recycled instances need no extra reset
    // step.
    return newPool(pool, factory, ObjectPools.<T>noopResetter());
  }

  /**
   * Creates a new FactoryPool backed by the given pool, using the given factory to create new
   * instances as needed and the given Resetter to reset recycled instances before they are reused.
   *
   * @param pool   Pool to use for storing instances of type T.
   * @param factory Factory used to create new instances as necessary.
   * @param resetter Call back to reset instances before they are added to the pool. Will not be
   *                 called on new instances.
   * @param <T>     Type of objects that will be pooled.
   */
  private static <T> Pool<T> newPool(Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
    // The resetter runs only on release, never on instances fresh from the factory.
    return new FactoryPool<>(pool, factory, resetter);
  }

  /**
   * The cast is sound because the no-op resetter never touches its argument, whatever T is.
   */
  @SuppressWarnings("unchecked")
  private static <T> Resetter<T> noopResetter() {
    return (Resetter<T>) NO_OP_RESETTER;
  }

  /**
   * Creates a new pool of the given size that can create new objects as needed.
   *
   * @param size The size of this pool.
   * @see #createPool(Pool, Factory)
   */
  public static <T extends Poolable> Pool<T> simplePool(int size, Factory<T> poolFactory) {
    // The size caps how many released instances are kept; acquires beyond that fall back to the
    // factory.
    return createPool(new SimplePool<>(size), poolFactory);
  }

  /**
   * Defaults to a bound of 20 retained lists.
   */
  public static <T> Pool<List<T>> listPool() {
    return listPoolOfSize(20);
  }

  public static <T> Pool<List<T>> listPoolOfSize(int size) {
    return newPool(new SimplePool<List<T>>(size), new Factory<List<T>>() {

      @Override
      public List<T> create() {
        return new ArrayList<T>();
      }
    }, new Resetter<List<T>>() {

      @Override
      public void reset(List<T> object) {
        // Lists are cleared on release, so a reused list always starts empty and held elements are
        // not kept alive by the pool.
        object.clear();
      }
    });
  }

  public interface Factory<T> {
    T create();
  }

  public interface Resetter<T> {
    void reset(T object);
  }

  /**
   * An interface that can be implemented by pooled objects whose released state is tracked by a
   * StateVerifier while they move in and out of a FactoryPool.
   */
  public interface Poolable {
    /** Returns the {@link StateVerifier} of this object. */
    StateVerifier getStateVerifier();
  }

  /**
   * Wraps a pool, creating instances with the factory when the pool is empty and resetting
   * instances when they are released.
   */
  private static final class FactoryPool<T> implements Pool<T> {
    private final Pool<T> pool;
    private final Factory<T> factory;
    private final Resetter<T> resetter;

    FactoryPool(Pool<T> pool, Factory<T> factory,
        Resetter<T> resetter) {
      this.pool = pool;
      this.factory = factory;
      this.resetter = resetter;
    }

    @Override
    public T acquire() {
      // A null result means the backing pool is empty, and a new instance is created instead.
      T result = pool.acquire();
      if (result == null) {
        result = factory.create();
        if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
          Log.v("FactoryPools", "Created new " + result.getClass());
        }
      }
      // Clearing the released flag on every acquire, new or reused, keeps throwIfReleased from
      // failing on a live object.
      if (result instanceof Poolable) {
        ((Poolable) result).getStateVerifier().setReleased(false);
      }
      return result;
    }

    @Override
    public boolean release(T instance) {
      // The flag is set before the reset and before storing, so a caller still holding the
      // instance fails fast on its next check.
      if (instance instanceof Poolable) {
        ((Poolable) instance).getStateVerifier().setReleased(true);
      }
      resetter.reset(instance);
      // Returns the backing pool's answer; the instance was reset even if the pool is full and
      // declines it.
      return pool.release(instance);
    }
  }
}
