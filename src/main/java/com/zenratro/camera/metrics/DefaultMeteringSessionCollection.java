/*
 * Passes each camera event on to every open metering session. Sessions are made through create,
 * which gives them this collection, and leave through remove. The list is guarded by this object's
 * lock, while the event methods loop over a copy so that sessions can be added or removed
 * meanwhile.
 */
package com.zenratro.camera.metrics;

import java.util.ArrayList;
import java.util.List;

/**
 * The metering sessions of a camera; every camera event is measured in each of them.
 */
public class DefaultMeteringSessionCollection implements MeteringSessionCollection<DefaultMeteringSession> {

    private final List<DefaultMeteringSession> sessions = new ArrayList<>();

    /**
     * The copy is taken under the lock so the loops below run without holding it. A session added
     * or removed while a loop runs doesn't disturb the iteration.
     */
    private synchronized List<DefaultMeteringSession> snapshot() {
        return new ArrayList<>(sessions);
    }

    @Override
    public synchronized DefaultMeteringSession create() {
        final DefaultMeteringSession session = new DefaultMeteringSession(this);
        sessions.add(session);
        return session;
    }

    @Override
    public synchronized void remove(final DefaultMeteringSession session) {
        sessions.remove(session);
    }

    /**
     * Destroys every session; each one removes itself from the collection.
     */
    @Override
    public void destroy() {
        for (DefaultMeteringSession session : snapshot()) {
            session.destroy();
        }
    }

    public void addPreviewMeasurement() {
        for (DefaultMeteringSession session : snapshot()) {
            session.addPreviewMeasurement();
        }
    }

    public void addPictureMeasurement() {
        for (DefaultMeteringSession session : snapshot()) {
            session.addPictureMeasurement();
        }
    }

    public void startFocusMeasurement() {
        for (DefaultMeteringSession session : snapshot()) {
            session.startFocusMeasurement();
        }
    }

    public void finishFocusMeasurement(final boolean success) {
        for (DefaultMeteringSession session : snapshot()) {
            session.finishFocusMeasurement(success);
        }
    }
}
