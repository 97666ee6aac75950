/*
 * IllegalStateException with a fixed message, for using a metering session after it was destroyed.
 */
package com.zenratro.camera.metrics;

public class MeteringSessionAlreadyDestroyedException extends IllegalStateException {
    public MeteringSessionAlreadyDestroyedException() {
        super("The metering session has been destroyed.");
    }
}
