/*
 * Camera action run once a challenge recording ends: it checks that the challenge video file
 * exists and, if so, posts a ChallengeCapturedRunnable to the UI thread; otherwise it only logs
 * the missing path.
 */
package com.talbetro.vdphotoselfiecapture;

import com.zenratro.camera.CameraAction;
import com.zenratro.log.Log;

import java.io.File;

public final class ChallengeCameraAction implements CameraAction {

    public final SelfieCaptureFragment fragment;
    /**
     * Not run here; ChallengeCapturedRunnable reads it from this action and runs it first, when it
     * is not null.
     */
    public final Runnable onComplete;

    public ChallengeCameraAction(final SelfieCaptureFragment fragment, final Runnable onComplete) {

        this.fragment = fragment;
        this.onComplete = onComplete;
    }

    @Override
    public final void execute(final boolean cancelled) {

        final File videoFile = new File(this.fragment.getViewModel().getChallengeVideoPath());
        if (videoFile.exists()) {

            this.fragment.runOnUiThread(new ChallengeCapturedRunnable(this));
        } else {

            Log.e(SelfieCaptureFragment.TAG, "Video file %s does not exist.", this.fragment.getViewModel().getChallengeVideoPath());
        }
    }
}
