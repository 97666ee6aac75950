/*
 * Routes the component's broadcast intents by action string to static VDPhotoSelfieCapture calls.
 * Force stop and finished end the SDK, repeated relaunches the capture activity with the stored
 * configuration, and challenge repeated reports a challenge error to the delegate. Photo and frame
 * captures pass their selfie and face strings on, challenge capture passes the video path and
 * WebVTT text, and tutorial finished either starts capture or ends the SDK.
 */
package com.talbetro.vdphotoselfiecapture;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenratro.config.Configuration;

/**
 * Broadcast receiver that helps to finish all activities belonging to the VDPhotoSelfieCapture
 * component.
 *
 */
public final class SelfieBroadcastReceiver extends BroadcastReceiver {

    /**
     * Kept from construction so the repeat and tutorial paths can relaunch capture with the same
     * settings.
     */
    public final Configuration configuration;

    public SelfieBroadcastReceiver(final Configuration configuration) {

        super();
        this.configuration = configuration;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {

        // A switch on a String throws NullPointerException when the action is null; any action not
        // listed falls to default and is ignored.
        switch (intent.getAction()) {

            case "com.talbetro.selfieCapture.forceStop": {

                VDPhotoSelfieCapture.finishSdk(context, false);
                break;
            }
            case "com.talbetro.selfieCapture.selfieActivity.finished": {

                // A missing extra counts as true, so the SDK finishes with a true result.
                final boolean result = intent.getBooleanExtra("com.talbetro.selfieCapture.selfieActivity.finished", true);
                VDPhotoSelfieCapture.finishSdk(context, result);
                break;
            }
            case "com.talbetro.selfieCapture.selfieActivity.repeated": {

                VDPhotoSelfieCapture.startPhotoSelfieCaptureActivity(context, this.configuration);
                break;
            }
            case "com.talbetro.selfieCapture.selfieActivity.challengeRepeated": {

                VDPhotoSelfieCapture.mDelegate.VDPhotoSelfieChallengeFinishedWithError();
                break;
            }
            case "com.talbetro.selfieCapture.selfieActivity.photoCaptured": {

                final String selfie = intent.getStringExtra("com.talbetro.selfieCapture.selfieActivity.photoCaptured.selfie");
                final String face = intent.getStringExtra("com.talbetro.selfieCapture.selfieActivity.photoCaptured.face");
                // false marks these images as a photo capture; the frame capture case passes true
                // with otherwise identical extraction.
                VDPhotoSelfieCapture.processImagesAndDelegate(selfie, face, false);
                break;
            }
            case "com.talbetro.selfieCapture.selfieActivity.frameCaptured": {

                final String selfie = intent.getStringExtra("com.talbetro.selfieCapture.selfieActivity.frameCaptured.selfie");
                final String face = intent.getStringExtra("com.talbetro.selfieCapture.selfieActivity.frameCaptured.face");
                VDPhotoSelfieCapture.processImagesAndDelegate(selfie, face, true);
                break;
            }
            case "com.talbetro.selfieCapture.selfieActivity.challengeCaptured": {

                final String videoPath = intent.getStringExtra("com.talbetro.selfieCapture.selfieActivity.challengeCaptured.video");
                final String vtt = intent.getStringExtra("com.talbetro.selfieCapture.selfieActivity.challengeCaptured.vtt");
                VDPhotoSelfieCapture.processChallengeAndDelegate(videoPath, vtt);
                break;
            }
            case "com.zenratro.selfieCapture.selfieTutorialActivity.tutorialFinished": {

                // A missing extra counts as completed.
                final boolean completed = intent.getBooleanExtra("com.zenratro.selfieCapture.selfieTutorialActivity.tutorialFinished", true);
                if (completed) {

                    // Capture relaunches only if the SDK reports it has started; otherwise a
                    // completed tutorial does nothing.
                    if (VDPhotoSelfieCapture.isStarted()) {

                        VDPhotoSelfieCapture.startPhotoSelfieCaptureActivity(context, this.configuration);
                    }
                } else {

                    // completed is always false on this branch, so the SDK finishes with a false
                    // result.
                    VDPhotoSelfieCapture.finishSdk(context, completed);
                }
                break;
            }
            default:
                break;
        }
    }
}
