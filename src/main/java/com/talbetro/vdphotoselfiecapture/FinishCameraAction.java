/*
 * Camera action that turns off the fragment's frame analysis when run, whatever the cancelled flag
 * says.
 */
package com.talbetro.vdphotoselfiecapture;

import com.zenratro.camera.CameraAction;

public final class FinishCameraAction implements CameraAction {

    public final SelfieCaptureFragment fragment;

    public FinishCameraAction(final SelfieCaptureFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public final void execute(final boolean cancelled) {

        this.fragment.setAnalysisEnabled(false);
    }
}
