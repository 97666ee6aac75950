/*
 * Runs the same linear scan twice: the first pass skips sizes whose aspect ratio differs from the
 * preferred one by more than the tolerance, and the second pass skips none.
 */
package com.talbetro.vddocumentcapture;

import com.zenratro.camera.resolution.CaptureResolutionSelectionStrategy;
import com.zenratro.camera.resolution.Resolution;

import java.util.List;

/**
 * Chooses the picture size closest to the wanted number of megapixels among those with the shape
 * of the preferred resolution; when none has that shape, the one closest in megapixels.
 */
public final class MegapixelResolutionStrategy implements CaptureResolutionSelectionStrategy {

    /**
     * An absolute difference of aspect ratios: 4:3 (1.333) and 16:9 (1.778) differ by 0.44, so
     * they do not match.
     */
    private static final double ASPECT_RATIO_TOLERANCE = 0.05;

    private final float megapixels;

    public MegapixelResolutionStrategy(final float megapixels) {
        this.megapixels = megapixels;
    }

    private Resolution closest(final List<Resolution> resolutions, final Resolution preferred, final boolean sameShape) {
        Resolution best = null;
        double bestDifference = Double.MAX_VALUE;
        for (Resolution resolution : resolutions) {
            // With a null preferred resolution nothing is skipped, so both passes give the same
            // result.
            if (sameShape && preferred != null
                    && Math.abs(resolution.aspectRatio - preferred.aspectRatio) > ASPECT_RATIO_TOLERANCE) {
                continue;
            }
            final double difference = Math.abs(resolution.getMp() - megapixels);
            // The strict comparison keeps the first of equally close sizes, and an empty list
            // returns null.
            if (difference < bestDifference) {
                best = resolution;
                bestDifference = difference;
            }
        }
        return best;
    }

    @Override
    public Resolution select(final List<Resolution> resolutions, final Resolution preferred) {
        final Resolution sameShape = closest(resolutions, preferred, true);
        // Example: with 8 MP wanted, 4:3 preferred and sizes 4:3 at 12 MP and 16:9 at 8.3 MP, the
        // first pass picks 12 MP; only when no 4:3 size exists does the second pass pick the
        // closest size overall.
        return sameShape != null ? sameShape : closest(resolutions, preferred, false);
    }
}
