/*
 * Makes up to three passes over the offered sizes and returns the first success, with the first
 * size in the list as the last fallback. A null preferred resolution lifts both the size limit and
 * the shape limit, and only an empty list yields null.
 */
package com.talbetro.vddocumentcapture;

import com.zenratro.camera.resolution.PreviewResolutionSelectionStrategy;
import com.zenratro.camera.resolution.Resolution;

import java.util.List;

/**
 * Chooses the largest preview size with the shape of the preferred resolution, and not larger than
 * it; when none has that shape, the largest one not larger than the preferred resolution.
 */
public final class PreviewResolutionStrategy implements PreviewResolutionSelectionStrategy {

    /**
     * Ratios within 0.05 of each other match: 1.75 matches 1.7778, but 1.6667 does not.
     */
    private static final double ASPECT_RATIO_TOLERANCE = 0.05;

    private Resolution largest(final List<Resolution> resolutions, final Resolution preferred, final boolean sameShape) {
        Resolution best = null;
        for (Resolution resolution : resolutions) {
            if (preferred != null && resolution.getMp() > preferred.getMp()) {
                continue;
            }
            if (sameShape && preferred != null
                    && Math.abs(resolution.aspectRatio - preferred.aspectRatio) > ASPECT_RATIO_TOLERANCE) {
                continue;
            }
            // Strictly greater keeps the first of equally large sizes.
            if (best == null || resolution.getMp() > best.getMp()) {
                best = resolution;
            }
        }
        return best;
    }

    @Override
    public Resolution select(final List<Resolution> resolutions, final Resolution preferred) {
        Resolution selected = largest(resolutions, preferred, true);
        if (selected == null) {
            selected = largest(resolutions, preferred, false);
        }
        // Reached only when every size is larger than the preferred one.
        if (selected == null && !resolutions.isEmpty()) {
            selected = resolutions.get(0);
        }
        return selected;
    }
}
