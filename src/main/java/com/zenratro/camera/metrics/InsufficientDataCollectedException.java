/*
 * IllegalStateException with a fixed message, for when too little data exists to compute metrics.
 */
package com.zenratro.camera.metrics;

public class InsufficientDataCollectedException extends IllegalStateException {
    public InsufficientDataCollectedException() {
        super("Not enough data has been collected to compute metrics.");
    }
}
