package com.zenratro.camera.view;

import com.zenratro.camera.resolution.Resolution;

/**
 * Interface which defines the common operations of all views which want to implement an AutoFit feature (that a
 * specifically an auto scaling preview to match real camera aspect ratio).
 */
public interface AutoFitView {
    /**
     * Get view scale.
     *
     * @return Float containing the scale of the view; if it hasn't been scaled it returns 1.0F.
     */
    float getScale();

    /**
     * Set the view resolution.
     *
     * @param resolution Resolution (width x height) of the view after it has been scaled.
     */
    void setResolution(final Resolution resolution);

    /**
     * Set view scale.
     *
     * @param scale Float which specifies the scale of the view; it cannot be negative.
     *
     * @throws IllegalArgumentException If the requested scale is negative.
     */
    void setScale(final float scale);

    /**
     * Get view resolution.
     *
     * @return Resolution containing the scaled resolution of the view.
     */
    Resolution getResolution();

    /**
     * Default AutoFitView implementation.
     */
    class DefaultAutoFitView implements AutoFitView {
        /**
         * View scale; default is 1.f (no auto scaling).
         */
        private float scale = 1.f;

        /**
         * View resolution (width x height).
         */
        private Resolution resolution;

        /**
         * {@inheritDoc}
         */
        @Override
        public float getScale() {
            return this.scale;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void setResolution(Resolution resolution) {
            this.resolution = resolution;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void setScale(final float scale) {
            if (scale < 0.0F) {
                throw new IllegalArgumentException(String.format("The requested scale (%f) cannot be negative", scale));
            }
            this.scale = scale;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Resolution getResolution() {
            return this.resolution;
        }

        /**
         * Auto-fit a desired resolution into the current resolution (including the flexibility to auto-scale the view
         * in order to match the desired resolution).
         *
         * @param desired The desired resolution; it must be a non-null instance.
         *
         * @return A scaled version of the desired resolution (if required). If auto-scaling was not necessary, the
         *         given parameter will be returned instead.
         */
        public Resolution fit(final Resolution desired) {
            // By default the current scale is 1.0F:
            this.setScale(1.0F);

            // In first place, it is checked if the aspect ratio matches.
            Resolution scaled = desired;
            // Aspect ratios are compared as exact floats, so a tiny rounding difference still
            // triggers the re-shaping. If no resolution has been set, the desired one is kept as
            // is.
            if (this.resolution != null && scaled.aspectRatio != this.resolution.aspectRatio) {
                if (scaled.isLandscape()) {
                    // Landscape keeps the width and derives the height from the inverse ratio.
                    // Portrait keeps the width and uses the direct ratio. The cast truncates the
                    // height toward zero.
                    scaled = Resolution.create(scaled.width, (int) (scaled.width * this.resolution.inverseAspectRatio));
                } else {
                    scaled = Resolution.create(scaled.width, (int) (scaled.width * this.resolution.aspectRatio));
                }
            }

            // If the adjusted resolution is smaller than the desired one, an auto scaling will be performed:
            if (scaled.width < desired.width || scaled.height < desired.height) {
                // When the adjusted size falls short on either axis, the larger per-axis factor is
                // used so that both axes cover the desired size. For example, with a desired
                // 1920x1080 and an adjusted 1920x1000, ws = 1.0 and hs = 1.08, so the result is
                // scaled by 1.08.
                final float ws = desired.width / (float) scaled.width;
                final float hs = desired.height / (float) scaled.height;
                // setScale rejects negative values. A zero width or height here would make the
                // factor infinite rather than throw.
                this.setScale(Math.max(ws, hs));
                scaled = scaled.scale(this.getScale());
            }
            return scaled;
        }
    }
}
