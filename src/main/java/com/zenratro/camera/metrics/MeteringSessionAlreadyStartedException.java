/*
 * IllegalStateException with a fixed message, for starting a metering session that is already
 * running.
 */
package com.zenratro.camera.metrics;

public class MeteringSessionAlreadyStartedException extends IllegalStateException {
    public MeteringSessionAlreadyStartedException() {
        super("The metering session has already been started.");
    }
}
