/*
 * IllegalStateException with a fixed message, for when no focus measurement has been started.
 */
package com.zenratro.camera.metrics;

public class FocusMeasurementNotStartedException extends IllegalStateException {
    public FocusMeasurementNotStartedException() {
        super("No focus measurement has been started.");
    }
}
