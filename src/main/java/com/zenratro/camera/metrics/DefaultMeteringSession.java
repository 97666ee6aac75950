/*
 * Collects wall-clock timestamps of preview frames and captured pictures, plus focus-attempt
 * durations and outcomes, while a session is metering, and turns them into a Metrics snapshot
 * through DefaultMetrics.create. A call to start clears earlier data and records the start date,
 * and a call to stop records the end date. Measurement calls made while not metering are silently
 * ignored. Every change to the lists and flags happens while holding the single lock object, and
 * destroy also removes the session from its owning collection.
 */
package com.zenratro.camera.metrics;

import com.zenratro.log.Log;

import java.util.Date;
import java.util.LinkedList;

/**
 * Default implementation of the {@link MeteringSession} interface.
 */
public class DefaultMeteringSession implements MeteringSession {

    /**
     * Tag used for the informational log lines written by start and stop.
     */
    private static final String LOG_TAG = DefaultMeteringSession.class.getSimpleName();


    /**
     * The reference to the container that stores all created metering sessions.
     */
    private final MeteringSessionCollection<DefaultMeteringSession> meteringSessionCollection;

    private boolean destroyed = false;
    /**
     * True from start until stop or destroy; the measurement methods return without recording
     * anything while it is false.
     */
    private boolean metering = false;
    /**
     * Stays null until the first start, and getMetrics treats null as a session that never began.
     */
    private Date from;
    /**
     * Null while the session is running; getMetrics then uses the current date in its place.
     */
    private Date until;
    /**
     * Epoch-millisecond timestamps, in the order the calls arrived.
     */
    private final LinkedList<Long> previewTimes = new LinkedList<Long>();
    private final LinkedList<Long> pictureTimes = new LinkedList<Long>();
    /**
     * Durations in milliseconds that match focusResults index by index, so both lists must always
     * grow together.
     */
    private final LinkedList<Long> focusTimes = new LinkedList<Long>();
    private final LinkedList<Boolean> focusResults = new LinkedList<Boolean>();
    /**
     * Start timestamp of the focus attempt in progress; null means no attempt is pending.
     */
    private Long startFocus;

    /**
     * Monitor that guards all mutable state, so measurement calls from other threads cannot
     * interleave with start, stop, destroy or getMetrics.
     */
    private final Object lock = new Object();


    /**
     * Creates a new instance bound to the specified collection of sessions.
     *
     * @param meteringSessionCollection the reference to the container that stores all created metering sessions.
     */
    public DefaultMeteringSession(MeteringSessionCollection<DefaultMeteringSession> meteringSessionCollection) {
        super();

        if (meteringSessionCollection == null) {
            throw new IllegalArgumentException("The meteringSessionCollection argument can\'t be null.");
        }

        this.meteringSessionCollection = meteringSessionCollection;
    }


    /**
     * Returns a value indicating whether metrics can be obtained.
     *
     * @return <code>true</code> if metrics can be collected, <code>false</code> otherwise.
     */
    private boolean canCreateMetrics() {
        // Needs at least two preview frames because DefaultMetrics divides the preview time span
        // by the frame count minus one.
        return (!this.destroyed && this.from != null && this.previewTimes.size() > 1);
    }


    @Override
    public boolean isActive() {
        return this.metering;
    }

    @Override
    public boolean isDestroyed() {
        return this.destroyed;
    }

    @Override
    public void destroy() {
        synchronized (this.lock) {
            this.previewTimes.clear();
            this.pictureTimes.clear();
            this.focusTimes.clear();
            this.focusResults.clear();

            this.metering = false;
            this.destroyed = true;

            // If available, remove this instance from the reference to the container that stores all created metering sessions.
            if (this.meteringSessionCollection != null) {
                // Removal happens while the lock is still held, so no measurement can slip in
                // after the lists were cleared.
                this.meteringSessionCollection.remove(this);
            }
        }
    }

    public void addPreviewMeasurement() {
        synchronized (this.lock) {
            if (!this.metering) {
                return;
            }

            this.previewTimes.add(System.currentTimeMillis());
        }
    }

    public void addPictureMeasurement() {
        synchronized (this.lock) {
            if (!this.metering) {
                return;
            }

            this.pictureTimes.add(System.currentTimeMillis());
        }
    }

    public void finishFocusMeasurement(boolean success) {
        synchronized (this.lock) {
            if (!this.metering) {
                return;
            } else if (this.startFocus == null) {
                // A finish call with no matching start is rejected only while metering.
                throw new FocusMeasurementNotStartedException();
            }

            final long now = System.currentTimeMillis();
            // For example, a focus start at 1000 and a finish at 1250 store a duration of 250.
            this.focusTimes.add(now - this.startFocus);
            this.focusResults.add(success);
            // Clearing this allows the next startFocusMeasurement to succeed.
            this.startFocus = null;
        }
    }

    @Override
    public void start() {
        Log.i(LOG_TAG, "Starting metering session.");

        synchronized (this.lock) {
            if (this.metering) {
                throw new MeteringSessionAlreadyStartedException();
            }

            // Restarting after stop discards all data from the previous run.
            this.from = new Date();
            this.until = null;
            this.startFocus = null;

            this.previewTimes.clear();
            this.pictureTimes.clear();
            this.focusTimes.clear();
            this.focusResults.clear();

            this.metering = true;
        }
    }

    public void startFocusMeasurement() {
        synchronized (this.lock) {
            if (!this.metering) {
                return;
            } else if (this.startFocus != null) {
                // Attempts cannot overlap, because only one pending start time is kept.
                throw new FocusMeasurementAlreadyStartedException();
            }

            this.startFocus = System.currentTimeMillis();
        }
    }

    @Override
    public void stop() {
        Log.i(LOG_TAG, "Stopping metering session.");

        synchronized (this.lock) {
            if (!this.metering) {
                throw new MeteringSessionAlreadyStoppedException();
            }

            // After this point getMetrics reports a fixed end date instead of the current time.
            this.until = new Date();
            this.metering = false;
        }
    }

    @Override
    public Metrics getMetrics() {
        synchronized (this.lock) {
            if (this.destroyed) {
                throw new MeteringSessionAlreadyDestroyedException();
            } else if (this.from == null) {
                throw new MeteringSessionNotStartedException();
            } else if (this.previewTimes.size() < 2) {
                // With fewer than two frames no frame interval can be computed.
                throw new InsufficientDataCollectedException();
            }

            Metrics metrics = null;

            if (this.canCreateMetrics()) {
                // If the session has not ended, simulate the ending date.
                final Date until = this.until == null ? new Date() : this.until;

                // Copies are passed so that measurements added later do not change the returned
                // metrics.
                final LinkedList<Long> previewTimes = new LinkedList<Long>(this.previewTimes);
                final LinkedList<Long> pictureTimes = new LinkedList<Long>(this.pictureTimes);
                final LinkedList<Long> focusTimes = new LinkedList<Long>(this.focusTimes);
                final LinkedList<Boolean> focusResults = new LinkedList<Boolean>(this.focusResults);

                metrics = DefaultMetrics.create(this.from, until, previewTimes, pictureTimes, focusTimes, focusResults);
            }

            // The checks above already meet every condition in canCreateMetrics, so a built
            // Metrics object is returned here.
            return metrics;
        }
    }
}
