/*
 * IllegalStateException with a fixed message, for using a metering session that was never started.
 */
package com.zenratro.camera.metrics;

public class MeteringSessionNotStartedException extends IllegalStateException {
    public MeteringSessionNotStartedException() {
        super("The metering session has not been started.");
    }
}
