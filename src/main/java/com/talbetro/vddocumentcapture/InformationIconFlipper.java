/*
 * Starts a 1.5 second flip of the overlay's rectangle view around the Y axis to 180 degrees,
 * setting the camera distance first so it applies throughout the animation.
 */
package com.talbetro.vddocumentcapture;

public final class InformationIconFlipper implements Runnable {

    public final DocumentOverlayView fragment;

    /**
     * Constructor.
     *
     * @param fragment the {@link DocumentOverlayView} to update.
     */
    public InformationIconFlipper(DocumentOverlayView fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        final float cameraDistanceValue = 88888.0f;
        final long duration = 1500L;
        final float endRotation = 180.0f;

        fragment.rectangleView.setCameraDistance(cameraDistanceValue);
        // rotationY animates to an absolute angle, so running this again on a view already at 180
        // shows no change.
        fragment.rectangleView.animate().rotationY(endRotation).setDuration(duration).start();
    }
}
