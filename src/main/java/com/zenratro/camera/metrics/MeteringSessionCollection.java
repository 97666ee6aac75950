/*
 * Contract for creating, removing and destroying all sessions of one type.
 */
package com.zenratro.camera.metrics;

/**
 * The metering sessions open on one camera.
 */
public interface MeteringSessionCollection<T extends MeteringSession> {
    T create();

    void remove(T session);

    void destroy();
}
