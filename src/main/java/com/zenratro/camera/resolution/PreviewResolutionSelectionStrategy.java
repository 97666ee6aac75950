package com.zenratro.camera.resolution;

/**
 * Chooses the resolution of the preview frames.
 */
public interface PreviewResolutionSelectionStrategy extends ResolutionSelectionStrategy {
}
