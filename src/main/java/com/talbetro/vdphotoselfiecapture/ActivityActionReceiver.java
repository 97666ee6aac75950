/*
 * Maps the broadcasts of the capture and review fragments onto the parent-facing selfieActivity
 * actions and sends them through SelfieActivity.broadcastIntent. Two flags on the shared activity
 * steer it. showSelfie decides whether a capture event is forwarded at once or replaced by the
 * review screen. livePhoto decides which results are rebuilt from the activity's
 * VDPhotoSelfieViewModel once the review is accepted. Each path that ends the flow calls
 * clearCurrentAction first and hands a FinishActivityRunnable to the last finished broadcast;
 * forceStop is the exception and calls finish directly.
 */
package com.talbetro.vdphotoselfiecapture;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talbetro.vdphotoselfiecapture.model.VDPhotoSelfieViewModel;

/**
 * Relays capture events from the capture fragments to the parent, either forwarding them or first
 * showing the review fragment when showSelfie is set.
 */
public final class ActivityActionReceiver extends BroadcastReceiver {
    /**
     * The only state the receiver uses. Each branch reads showSelfie, livePhoto and the view model
     * from it, and every outgoing intent goes through one of its broadcastIntent overloads.
     */
    public final SelfieActivity activity;

    public ActivityActionReceiver(final SelfieActivity activity) {
        this.activity = activity;
    }

    /**
     * Each case rewrites one fragment action into the selfieActivity action with the same suffix.
     * Example: with showSelfie false, a challengeCaptured intent carrying video "clip.mp4" and vtt
     * "t1" is sent again as selfieActivity challengeCaptured with those same two strings. Each
     * case ends in break, so one intent runs exactly one branch.
     */
    @Override
    public final void onReceive(final Context context, final Intent intent) {
        // A null action would throw here, because switching on a null String raises
        // NullPointerException. Unknown actions are ignored.
        switch (intent.getAction()) {
            case "com.talbetro.selfieCapture.selfieFragment.challengeCaptured":
                // When showSelfie is set, the capture is held back so the user can review it; the
                // results are sent later from the review fragment's finished event.
                if (this.activity.showSelfie) {
                    // The extras of this intent are not kept. If the review is accepted, the
                    // accept branch below reads the challenge path and token from the view model
                    // instead.
                    this.activity.runOnUiThread(new ShowChallengeFragmentRunnable(this.activity));
                } else {
                    // Get challenge to send to parent callback.
                    final String video = intent.getStringExtra("com.talbetro.selfieCapture.selfieFragment.challengeCaptured.video");
                    final String vtt = intent.getStringExtra("com.talbetro.selfieCapture.selfieFragment.challengeCaptured.vtt");

                    // Only the action prefix changes from selfieFragment to selfieActivity; the
                    // extras are copied as they are, so null extras pass through as null.
                    final Intent challengeIntent = new Intent("com.talbetro.selfieCapture.selfieActivity.challengeCaptured");
                    challengeIntent.putExtra("com.talbetro.selfieCapture.selfieActivity.challengeCaptured.video", video);
                    challengeIntent.putExtra("com.talbetro.selfieCapture.selfieActivity.challengeCaptured.vtt", vtt);
                    // The single-argument broadcastIntent carries every event that does not end
                    // the flow. Only the finished broadcasts pass a FinishActivityRunnable.
                    this.activity.broadcastIntent(challengeIntent);
                }
                break;
            case "com.talbetro.selfieCapture.selfieFragment.photoCaptured":
                // The gating matches the challenge case. When reviewing, the selfie and face
                // extras of this intent are dropped, and the accept path later reads
                // getFullImagePath and getCroppedFullImagePath.
                if (this.activity.showSelfie) {
                    this.activity.runOnUiThread(new ShowChallengeFragmentRunnable(this.activity));
                } else {
                    // Get photo to send to parent callback.
                    final String full = intent.getStringExtra("com.talbetro.selfieCapture.selfieFragment.photoCaptured.selfie");
                    final String cropped = intent.getStringExtra("com.talbetro.selfieCapture.selfieFragment.photoCaptured.face");

                    final Intent photoIntent = new Intent("com.talbetro.selfieCapture.selfieActivity.photoCaptured");
                    photoIntent.putExtra("com.talbetro.selfieCapture.selfieActivity.photoCaptured.selfie", full);
                    photoIntent.putExtra("com.talbetro.selfieCapture.selfieActivity.photoCaptured.face", cropped);
                    this.activity.broadcastIntent(photoIntent);
                }
                break;
            case "com.talbetro.selfieCapture.selfieFragment.frameCaptured":
                // The frame extras are also dropped when reviewing. The frame paths come back from
                // getFrameImagePath and getCroppedFrameImagePath, and only when livePhoto is set
                // and the challenge video or token is missing.
                if (this.activity.showSelfie) {
                    this.activity.runOnUiThread(new ShowChallengeFragmentRunnable(this.activity));
                } else {
                    // Get frame to send to parent callback.
                    final String selfie = intent.getStringExtra("com.talbetro.selfieCapture.selfieFragment.frameCaptured.selfie");
                    final String face = intent.getStringExtra("com.talbetro.selfieCapture.selfieFragment.frameCaptured.face");

                    final Intent frameIntent = new Intent("com.talbetro.selfieCapture.selfieActivity.frameCaptured");
                    frameIntent.putExtra("com.talbetro.selfieCapture.selfieActivity.frameCaptured.selfie", selfie);
                    frameIntent.putExtra("com.talbetro.selfieCapture.selfieActivity.frameCaptured.face", face);
                    this.activity.broadcastIntent(frameIntent);
                }
                break;
            case "com.talbetro.selfieCapture.selfieFragment.challengeRepeated":
                // This is forwarded without extras and is not gated by showSelfie.
                this.activity.broadcastIntent(new Intent("com.talbetro.selfieCapture.selfieActivity.challengeRepeated"));
                break;
            case "com.talbetro.selfieCapture.selfieFragment.finished":
                // A missing extra counts as true.
                final boolean finish = intent.getBooleanExtra("com.talbetro.selfieCapture.selfieFragment.finished", true);
                // return to the parent
                this.activity.clearCurrentAction();
                // The received flag is passed on unchanged, so the parent can tell an explicit
                // false from the default true. clearCurrentAction has already run before this
                // broadcast ends the flow.
                final Intent finishIntent = new Intent("com.talbetro.selfieCapture.selfieActivity.finished");
                finishIntent.putExtra("com.talbetro.selfieCapture.selfieActivity.finished", finish);
                // The finish runnable is handed over with the broadcast, so the activity closes
                // after the finished event is sent.
                this.activity.broadcastIntent(finishIntent, new FinishActivityRunnable(this.activity));
                break;
            case "com.talbetro.selfieCapture.showSelfieFragment.finished":
                // Example: an intent with this extra set to false takes the retake branch, and one
                // without the extra takes the accept branch.
                final boolean result = intent.getBooleanExtra("com.talbetro.selfieCapture.showSelfieFragment.finished", true);
                // True means the user accepted the reviewed capture. False, or a missing extra
                // read as true, decides between sending the results and retaking.
                if (result) {
                    // Return to the parent.
                    this.activity.clearCurrentAction();


                    //<editor-fold desc="CHALLENGE">
                    final VDPhotoSelfieViewModel sharedViewModelVideo = this.activity.getSelfieViewModel();

                    // Get challenge video.
                    final String video = sharedViewModelVideo.getChallengeVideoPath();

                    // Get challenge vtt.
                    final String vtt = (this.activity.getSelfieViewModel().getChallengeToken() != null) ? TokenEncoder.buildWebVtt(this.activity.getSelfieViewModel().getChallengeToken()) : null;
                    //</editor-fold>

                    //<editor-fold desc="PHOTO">
                    // Get frame image path.
                    final String frameImagePath = this.activity.getSelfieViewModel().getFrameImagePath();
                    // </editor-fold>

                    // Digest the capture and broadcast the selfie frame (video or photo).
                    if (this.activity.livePhoto) {
                        // A challenge is sent only when both the video and the encoded token
                        // exist. Otherwise the code falls back to the frame; if there is no frame
                        // either, no capture event is sent but finished still is.
                        if (video != null && vtt != null) {
                            // Both extras here come from the view model, not from any received
                            // intent. The path comes from getChallengeVideoPath, and the text
                            // comes from TokenEncoder.buildWebVtt applied to getChallengeToken.
                            final Intent challengeIntent = new Intent("com.talbetro.selfieCapture.selfieActivity.challengeCaptured");
                            challengeIntent.putExtra("com.talbetro.selfieCapture.selfieActivity.challengeCaptured.video", video);
                            challengeIntent.putExtra("com.talbetro.selfieCapture.selfieActivity.challengeCaptured.vtt", vtt);
                            this.activity.broadcastIntent(challengeIntent);

                            // The video path is followed by the full and cropped photo, so the
                            // parent receives both the challenge and a still image.
                            final SelfieActivity activity = this.activity;

                            //<editor-fold desc="PHOTO">
                            // Get full image path.
                            final String fullImagePath = activity.getSelfieViewModel().getFullImagePath();
                            // Get cropped to challenge face image path.
                            final String croppedImagePath = this.activity.getSelfieViewModel().getCroppedFullImagePath();
                            // </editor-fold>

                            final Intent photoIntent = new Intent("com.talbetro.selfieCapture.selfieActivity.photoCaptured");
                            // Neither path is null-checked here, so a missing full or cropped
                            // image still produces photoCaptured, with a null extra.
                            photoIntent.putExtra("com.talbetro.selfieCapture.selfieActivity.photoCaptured.selfie", fullImagePath);
                            photoIntent.putExtra("com.talbetro.selfieCapture.selfieActivity.photoCaptured.face", croppedImagePath);
                            activity.broadcastIntent(photoIntent);
                        }
                        else if (frameImagePath != null) {
                            //<editor-fold desc="PHOTO">
                            // Get full frame image path.
                            final SelfieActivity activity = this.activity;
                            // Here the frame is sent first, then the full photo, so the parent
                            // gets a frameCaptured event and then a photoCaptured event.
                            final String fullImagePath = activity.getSelfieViewModel().getFrameImagePath();
                            // Get cropped to challenge face image path.
                            final String croppedImagePath = this.activity.getSelfieViewModel().getCroppedFrameImagePath();
                            // </editor-fold>

                            final Intent frameIntent = new Intent("com.talbetro.selfieCapture.selfieActivity.frameCaptured");
                            // Despite the variable name, the selfie extra here is
                            // getFrameImagePath, which the branch test has shown is non-null. The
                            // face extra is getCroppedFrameImagePath, which may still be null.
                            frameIntent.putExtra("com.talbetro.selfieCapture.selfieActivity.frameCaptured.selfie", fullImagePath);
                            frameIntent.putExtra("com.talbetro.selfieCapture.selfieActivity.frameCaptured.face", croppedImagePath);
                            activity.broadcastIntent(frameIntent);

                            //<editor-fold desc="PHOTO">
                            // Get full image path.
                            final SelfieActivity activity2 = this.activity;
                            // This second pair uses the same full and cropped getters as the
                            // challenge branch, so every livePhoto accept that sends a capture
                            // event ends with photoCaptured.
                            final String fullImagePath2 = activity2.getSelfieViewModel().getFullImagePath();
                            // Get cropped to challenge face image path.
                            final String croppedImagePath2 = this.activity.getSelfieViewModel().getCroppedFullImagePath();
                            // </editor-fold>

                            final Intent photoIntent = new Intent("com.talbetro.selfieCapture.selfieActivity.photoCaptured");
                            photoIntent.putExtra("com.talbetro.selfieCapture.selfieActivity.photoCaptured.selfie", fullImagePath2);
                            photoIntent.putExtra("com.talbetro.selfieCapture.selfieActivity.photoCaptured.face", croppedImagePath2);
                            activity2.broadcastIntent(photoIntent);
                        }
                    } else {
                        //<editor-fold desc="PHOTO">
                        // Get full image path.
                        final SelfieActivity activity = this.activity;
                        // Without livePhoto, only the photo is sent; the challenge video and frame
                        // are ignored.
                        final String fullImagePath = activity.getSelfieViewModel().getFullImagePath();
                        // Get cropped to challenge face image path.
                        final String croppedImagePath = this.activity.getSelfieViewModel().getCroppedFullImagePath();
                        // </editor-fold>

                        final Intent photoIntent = new Intent("com.talbetro.selfieCapture.selfieActivity.photoCaptured");
                        photoIntent.putExtra("com.talbetro.selfieCapture.selfieActivity.photoCaptured.selfie", fullImagePath);
                        photoIntent.putExtra("com.talbetro.selfieCapture.selfieActivity.photoCaptured.face", croppedImagePath);
                        activity.broadcastIntent(photoIntent);
                    }
                    // This is sent after every capture event on the accept path, so the parent
                    // sees the results before finished. The flag is always true here.
                    final Intent finishedIntent = new Intent("com.talbetro.selfieCapture.selfieActivity.finished");
                    finishedIntent.putExtra("com.talbetro.selfieCapture.selfieActivity.finished", result);
                    // Example: with livePhoto set, a frame present and no challenge token, the
                    // parent receives frameCaptured, then photoCaptured, then finished with true.
                    // The FinishActivityRunnable goes with this last broadcast, as in the
                    // fragment-finished case.
                    this.activity.broadcastIntent(finishedIntent, new FinishActivityRunnable(this.activity));
                } else {
                    // Rejecting the review puts the capture fragment back for a retake.
                    this.activity.runOnUiThread(new ShowSelfieFragmentRunnable(this.activity));

                    // Notify the parent activity that a new challenge must be created.
                    if (this.activity.livePhoto)
                        this.activity.broadcastIntent(new Intent("com.talbetro.selfieCapture.selfieActivity.challengeRepeated"));
                }
                // Rejection leaves the current action set and sends no finished event, so the flow
                // continues with the retake. Only livePhoto mode sends challengeRepeated here,
                // whereas the fragment's own challengeRepeated case forwards it in every mode.
                break;
            // Finishes immediately, without clearing the current action and without a finished
            // broadcast.
            case "com.talbetro.selfieCapture.forceStop": {
                // Force activity stop and finish.
                this.activity.finish();
            }
        }
    }
}
