/*
 * IllegalStateException with a fixed message, for stopping a metering session that was already
 * stopped.
 */
package com.zenratro.camera.metrics;

public class MeteringSessionAlreadyStoppedException extends IllegalStateException {
    public MeteringSessionAlreadyStoppedException() {
        super("The metering session has already been stopped.");
    }
}
