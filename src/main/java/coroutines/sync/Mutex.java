/*
 * Mutex contract whose lock takes an owner object and a continuation.
 */
package coroutines.sync;

import coroutines.context.Continuation;
import core.Unit;

public interface Mutex {

    Object lock(Object obj, Continuation<? super Unit> continuation);

    void unlock(Object obj);
}
