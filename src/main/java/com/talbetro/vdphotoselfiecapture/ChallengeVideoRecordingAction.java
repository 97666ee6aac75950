/*
 * Configures the media recorder for the challenge video: it picks a fixed preview frame rate
 * nearest 10 fps, then sets MPEG-4 output to the view model's challenge video path, a fixed
 * bitrate, the HD size and the H.264 encoder, and finally runs the optional onFinished callback.
 */
package com.talbetro.vdphotoselfiecapture;

import android.media.MediaRecorder;

import com.zenratro.camera.MediaRecorderAction;

import java.util.List;

public final class ChallengeVideoRecordingAction extends MediaRecorderAction {

    public final SelfieCaptureFragment fragment;
    public final Runnable onFinished;

    public ChallengeVideoRecordingAction(final SelfieCaptureFragment fragment, final Runnable onFinished) {

        this.fragment = fragment;
        this.onFinished = onFinished;
    }

    @Override
    public final void execute(final boolean cancelled) {

        final List<int[]> supportedFpsRanges = this.fragment.getCamera().getProperties().getSupportedPreviewFpsRange();

        // pick the fixed fps range closest to 10 fps, falling back to 30 fps
        int bestRange = 30000;
        // Ranges are in thousandths of a frame per second and only fixed ranges (min equal to max)
        // count. E.g. with {15000,15000} and {7000,30000}, only the first is fixed and
        // |15000-10000| = 5000 < |30000-10000| = 20000, so bestRange becomes 15000 and fps 15;
        // with no fixed range the 30000 start value is kept, giving 30 fps.
        for (final int[] range : supportedFpsRanges) {

            if (range[0] == range[1] && Math.abs(range[0] - 10000) < Math.abs(bestRange - 10000)) {

                bestRange = range[0];
            }
        }
        final int fps = bestRange / 1000; // get fps

        // MediaRecorder requires the output format to be set before the encoder, so this order
        // must stay.
        this.mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        this.mediaRecorder.setOutputFile(this.fragment.getViewModel().getChallengeVideoPath());
        this.mediaRecorder.setVideoEncodingBitRate(750000);
        this.mediaRecorder.setVideoFrameRate(fps);
        this.mediaRecorder.setVideoSize(SelfieCaptureFragment.HD_RESOLUTION.width, SelfieCaptureFragment.HD_RESOLUTION.height);
        this.mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);

        if (this.onFinished != null) {

            this.onFinished.run();
        }
    }
}
