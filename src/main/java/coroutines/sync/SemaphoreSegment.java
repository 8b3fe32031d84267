/*
 * One segment of a semaphore's slot queue, holding a fixed-size array of atomic slots whose length
 * comes from SemaphoreKt.segmentSize().
 */
package coroutines.sync;

import coroutines.internal.Marker;
import coroutines.internal.Segment;

import coroutines.context.CoroutineContext;

import java.util.concurrent.atomic.AtomicReferenceArray;

final class SemaphoreSegment extends Segment<SemaphoreSegment> {
    private final AtomicReferenceArray slots;

    public SemaphoreSegment(long id, SemaphoreSegment semaphoreSegment, int initialState) {
        super(id, semaphoreSegment, initialState);
        this.slots = new AtomicReferenceArray(SemaphoreKt.segmentSize());
    }

    public final AtomicReferenceArray getSlots() {
        return this.slots;
    }

    @Override
    public int maxSlots() {
        return SemaphoreKt.segmentSize();
    }

    @Override
    public String toString() {
        return "SemaphoreSegment[id=" + id + ", hashCode=" + hashCode() + ']';
    }

    @Override
    public void releaseSlot(int i, Throwable th, CoroutineContext coroutineContext) {
        Marker releasedMarker;
        releasedMarker = SemaphoreKt.getReleasedMarker();
        // The slot is marked as released before onSlotReleased lets the base Segment account for
        // it, so the marker is already in place once that bookkeeping runs.
        getSlots().set(i, releasedMarker);
        onSlotReleased();
    }
}
