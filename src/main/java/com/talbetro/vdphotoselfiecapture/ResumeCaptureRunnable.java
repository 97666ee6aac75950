/*
 * Stops the current challenge, turns frame analysis back on and, unless a selfie is being shown,
 * restarts capture; these are the same steps ChallengeCapturedRunnable ends with, minus its
 * broadcast.
 */
package com.talbetro.vdphotoselfiecapture;

public final class ResumeCaptureRunnable implements Runnable {

    public final SelfieCaptureFragment fragment;

    public ResumeCaptureRunnable(final SelfieCaptureFragment fragment) {

        super();
        this.fragment = fragment;
    }

    @Override
    public final void run() {

        this.fragment.stopChallenge();
        this.fragment.setAnalysisEnabled(true);
        if (!this.fragment.showSelfie) {

            this.fragment.startCapture(true);
        }
    }
}
