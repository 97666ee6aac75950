/*
 * Runs on the UI thread once the challenge video exists: it runs the action's completion callback,
 * broadcasts the video path together with a WebVTT track built from the challenge token, then
 * stops the challenge, turns frame analysis back on and restarts capture unless a selfie is being
 * shown.
 */
package com.talbetro.vdphotoselfiecapture;

import android.content.Intent;

public final class ChallengeCapturedRunnable implements Runnable {

    public final ChallengeCameraAction action;

    public ChallengeCapturedRunnable(final ChallengeCameraAction action) {

        this.action = action;
    }

    @Override
    public final void run() {

        if (this.action.onComplete != null) {

            this.action.onComplete.run();
        }

        final SelfieCaptureFragment fragment = this.action.fragment;

        final String videoPath = fragment.getViewModel().getChallengeVideoPath();
        // The WebVTT text holds one numbered cue per challenge action, with times relative to the
        // challenge start; see TokenEncoder.
        final String vtt = TokenEncoder.buildWebVtt(this.action.fragment.getViewModel().getChallengeToken());

        final Intent intent = new Intent("com.talbetro.selfieCapture.selfieFragment.challengeCaptured");
        intent.putExtra("com.talbetro.selfieCapture.selfieFragment.challengeCaptured.video", videoPath);
        intent.putExtra("com.talbetro.selfieCapture.selfieFragment.challengeCaptured.vtt", vtt);
        fragment.broadcastIntent(intent);

        // The stop, analysis and restart steps are the same ones ResumeCaptureRunnable performs,
        // so both paths leave the fragment in the same state.
        this.action.fragment.stopChallenge();
        this.action.fragment.setAnalysisEnabled(true);
        final SelfieCaptureFragment target = this.action.fragment;
        // When showSelfie is true, capture is not restarted and the fragment stays on the selfie.
        if (!target.showSelfie) {

            target.startCapture(true);
        }
    }
}
