/*
 * Strategy that picks one resolution from a supported list, given a preferred one.
 */
package com.zenratro.camera.resolution;

import java.util.List;

/**
 * Chooses a resolution among the ones a camera supports.
 */
public interface ResolutionSelectionStrategy {
    Resolution select(List<Resolution> resolutions, Resolution preferred);
}
