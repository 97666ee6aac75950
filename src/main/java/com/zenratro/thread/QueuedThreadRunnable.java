/*
 * One callback per queued element, generic in the element type E.
 */
package com.zenratro.thread;

/**
 * Consumes the items of a {@link QueuedThread}, one at a time, on its thread.
 */
public interface QueuedThreadRunnable<E> {
    void run(E element);
}
