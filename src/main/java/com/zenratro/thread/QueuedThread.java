package com.zenratro.thread;

import com.zenratro.log.Log;

import java.util.Locale;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * QueuedThread is a simple producer-consumer threading model implementation concept. This class states a consumer which
 * is able to listen to new information that is pushed into a queue. The information will be notified to the provided
 * {@link QueuedThreadRunnable} class' implementation. The consumer will handle until the entire list of items is
 * completely consumed. This class is unable to operate with null elements.
 *
 * @param <E> The class to be used as the information producer.
 */
public class QueuedThread<E> {
    /**
     * TAG to identify this class in the log console.
     */
    private static final String TAG = "QueuedThread";

    /**
     * Timeout (in ms) to wait for the thread to finish when it is stopped.
     */
    private static final long QUEUE_TIMEOUT = 500;

    /**
     * Name of the created thread.
     */
    private final String threadName;

    /**
     * Flag which indicates the current status of the thread; it is {@code true} if the thread is running) or not
     * ({@code false}).
     */
    private final AtomicBoolean keepRunning = new AtomicBoolean();

    /**
     * The current thread.
     */
    private volatile Thread thread;

    /**
     * Runnable instance which contains the implementation of the task to be done.
     */
    private QueuedThreadRunnable<E> runnable;

    /**
     * Queue of the structure to be filled and consumed asynchronously.
     */
    private final LinkedBlockingDeque<E> queue;

    /**
     * Creates a new instance of this QueuedThread which will handle the given model class and the given threading
     * policy. Once the {@link #start()} method is called, a new thread will be created and QueuedThread will be
     * awaiting for captures.
     *
     * @param runnable A {@link QueuedThreadRunnable} runnable which will be in charge of the logic to be manager inside
     *                 the processing thread created inside this class. Must be a non-null reference.
     * @param capacity The maximum number of items allowed inside the queue.
     * @param name     A name which will be assigned to the secondary thread.
     */
    public QueuedThread(final QueuedThreadRunnable<E> runnable, final int capacity, final String name) {
        // Save the entire list of details of this capture and its consumer.
        this.runnable = runnable;
        // The capacity bounds the queue. LinkedBlockingDeque rejects a capacity below 1 with
        // IllegalArgumentException.
        this.threadName = name;

        // Member initialization:
        queue = new LinkedBlockingDeque<>(capacity);
    }

    /**
     * Indicate if the current thread is running or not.
     *
     * @return {@code true} if the thread is running; {@code false} otherwise.
     */
    public boolean isRunning() {
        return keepRunning.get();
    }

    /**
     * Make room for new elements inside the queue. If the queue is full, its oldest non-processed item is removed and
     * returned so it can be offered to other processing queue. In case the queue is not full, and no item is removed,
     * a null reference is returned.
     *
     * @return The removed (oldest) item from the queue, or null if none was removed.
     */
    public synchronized E makeRoom() {
        E elementToBeRemoved = null;
        try {
            // An item is evicted only when the queue is full, so callers get null whenever there
            // was still room.
            if (queue.remainingCapacity() == 0) {
                // pollFirst takes the head, which is the oldest item, because push appends at the
                // tail.
                elementToBeRemoved = queue.pollFirst();
            }
        } catch (final Exception exception) {
            Log.w(QueuedThread.TAG, exception);
        }
        return elementToBeRemoved;
    }

    /**
     * Push a new item into the queue. If the queue is full, the element is not added and this method returns
     * immediately.
     *
     * @param element The element to be pushed; it must be non-null.
     *
     * @return {@code false} if no element could be added; {@code true} otherwise.
     */
    public synchronized boolean push(final E element) {
        // This call does not block: it returns false when the queue is full. LinkedBlockingDeque
        // throws NullPointerException for a null element.
        return this.queue.offerLast(element);
    }

    /**
     * Remove all the items from the backend queue.
     */
    public synchronized void clear() {
        this.queue.clear();
    }

    /**
     * Retrieve the current number of items inside the queue.
     *
     * @return Integer with the number of elements inside the queue.
     */
    public synchronized int getNumberOfElementsInQueue() {
        return this.queue.size();
    }

    /**
     * Creates a new thread with the threading model specified in the constructor to create a new secondary thread to
     * handle interaction requests.
     *
     * @throws IllegalStateException If this method is called while the thread is already running.
     */
    public synchronized void start() {
        // Restarting is allowed only after stop() has cleared the flag. A second start while
        // running would otherwise leave two consumers on one queue.
        if (keepRunning.get()) {
            throw new IllegalStateException("This queued thread is already running.");
        }

        // Flag the thread to be running:
        keepRunning.set(true);

        // Start the thread:
        this.thread = new Thread() {
            @Override
            public void run() {
                // take() blocks until an item arrives. The loop ends once the flag is false or this
                // thread is no longer the current one, and the thread is woken or finishes an item.
                while (keepRunning.get() && QueuedThread.this.thread == Thread.currentThread()) {
                    // If new data is found inside the queue and a new element is ready, its processor will be notified
                    // synchronously:
                    try {
                        // Now execute the runnable:
                        runnable.run(queue.take());
                    } catch (final InterruptedException ignored) {
                        // Interrupted while waiting; the loop condition decides whether to continue.
                    }
                }
            }
        };
        // The id comes from the thread calling start(), not from the new thread.
        this.thread.setName(
                String.format(Locale.ROOT, "%s-%d", this.threadName, Thread.currentThread().getId()));
        // The consumer runs at maximum priority, so queued items are handled ahead of
        // normal-priority work.
        this.thread.setPriority(Thread.MAX_PRIORITY);
        this.thread.start();
    }

    /**
     * Stops the current thread if it is running.
     */
    public synchronized void stop() {
        // Calling stop on a queue that is not running does nothing, so stop may be called
        // repeatedly.
        if (!keepRunning.get()) {
            return;
        }

        // Remove all items from its queue so the awaiting (if any) is completely stopped:
        this.queue.clear();

        // Finally, shutdown the Thread:
        if (this.thread != null) {
            // The flag must be cleared before the interrupt. Otherwise the woken consumer would
            // re-check the flag and block in take() again.
            keepRunning.set(false);
            this.thread.interrupt();
            try {
                // The wait is capped at QUEUE_TIMEOUT (500 ms). If a running task outlasts it,
                // stop returns while that thread is still alive, and the reference is dropped
                // anyway.
                this.thread.join(QueuedThread.QUEUE_TIMEOUT);
            } catch (final InterruptedException exception) {
                Log.e(QueuedThread.TAG, exception);
            }
            this.thread = null;
        }
    }
}
