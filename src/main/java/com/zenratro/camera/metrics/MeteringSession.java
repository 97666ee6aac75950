/*
 * Contract for one session's lifecycle: start, stop, destroy, state checks and the resulting
 * Metrics.
 */
package com.zenratro.camera.metrics;

/**
 * Collects the camera events between start and stop, for {@link #getMetrics()}.
 */
public interface MeteringSession {
    boolean isActive();

    boolean isDestroyed();

    void destroy();

    void start();

    void stop();

    Metrics getMetrics();
}
