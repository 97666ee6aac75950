package com.zenratro.camera.resolution;

/**
 * Chooses the resolution of the pictures taken.
 */
public interface CaptureResolutionSelectionStrategy extends ResolutionSelectionStrategy {
}
