/*
 * IllegalStateException with a fixed message, for a focus measurement started twice.
 */
package com.zenratro.camera.metrics;

public class FocusMeasurementAlreadyStartedException extends IllegalStateException {
    public FocusMeasurementAlreadyStartedException() {
        super("A focus measurement has already been started.");
    }
}
