package com.talbetro.vdphotoselfiecapture;

/**
 * Class to refresh the overlay text of the fragment
 **/
public final class FragmentRefreshTask implements Runnable {
    public final SelfieCaptureFragment fragment;

    public FragmentRefreshTask(SelfieCaptureFragment selfieCaptureFragment) {
        fragment = selfieCaptureFragment;
    }

    @Override
    public void run() {
        // Runs the overlay refresh posted from another thread.
        fragment.updateOverlayText();
    }
}
