package com.talbetro.vdphotoselfiecapture;

import android.graphics.Point;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.zenratro.camera.Camera;
import com.zenratro.camera.CameraAdapter;
import com.zenratro.camera.CameraProperties;
import com.zenratro.camera.MeteringArea;
import com.zenratro.camera.parameter.Parameter;
import com.zenratro.camera.picture.Picture;
import com.zenratro.camera.resolution.Resolution;
import com.zenratro.logger.Logger;
import com.zenratro.logger.VDLogger;

import java.util.Date;

/**
 * Sets up the selfie camera and forwards its preview, picture and recorder events to the capture
 * fragment.
 */
public final class SelfieCameraAdapter extends CameraAdapter {
    public final SelfieCaptureFragment fragment;

    public SelfieCameraAdapter(final SelfieCaptureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onStarted(final Camera camera) {
        // Create resolution strategy.
        final CaptureResolutionStrategy captureResolutionStrategy = new CaptureResolutionStrategy();
        final PreviewResolutionStrategy previewResolutionStrategy = new PreviewResolutionStrategy();
        // Set preview mode to pull.
        camera.setPreviewMode(Camera.PreviewMode.PULL);
        // Set parameters (Builder).
        camera.createParametersBuilder()
                .setCaptureResolutionSelectionStrategy(captureResolutionStrategy)
                // Set color effect mode.
                .setColorEffectMode(Parameter.ColorEffectMode.NONE)
                // Set focus mode.
                .setFocusMode(SelfieCaptureFragment.FOCUS_MODES)
                // Set scene mode.
                .setSceneMode(Parameter.SceneMode.AUTO)
                // Set capture resolution.
                .setPreferredCaptureResolution(SelfieCaptureFragment.CAPTURE_RESOLUTION)
                // Set capture mode.
                .setCaptureMode(Parameter.CaptureMode.PICTURE)
                // Set preferred preview resolution.
                .setPreferredPreviewResolution(Resolution.OPTIMAL_ASPECT_RATIO)
                // Set preview resolution strategy.
                .setPreviewResolutionSelectionStrategy(previewResolutionStrategy)
                // Set JPEG quality level.
                .setJpegQualityLevel(100)
                // Set metering area.
                .setMeteringArea(new MeteringArea(-200,
                                                  -200,
                                                   400,
                                                   400,
                                                   1000))
                // Set white balance mode.
                .setWhiteBalanceMode(Parameter.WhiteBalanceMode.AUTO)
                .build()
                // Apply parameters.
                .apply(new StartCameraAction(this));
    }

    @Override
    public final void onMediaRecorderInitialized(final Camera camera, final MediaRecorder mediaRecorder) {
        // Start recording after a short delay.
        new Handler(Looper.getMainLooper()).postDelayed(() -> camera.startMediaRecorder(success -> {
            // Do not start the challenge when the recorder did not start.
            if (!success) {
                return;
            }
            // Take the current time as the reference for the start of the recording.
            this.fragment.challengeVideoStart = (new Date()).getTime();

            this.fragment.setState(CaptureStep.SELFIE_CHALLENGE_PRE_ACTION);

            this.fragment.requestLastFrame();
        }), 200L);
    }

    @Override
    public final void onParametersChanged(Camera camera) {
        final CameraProperties cameraProperties = camera.getProperties();
        final Resolution previewPictureResolution = cameraProperties.getPreviewResolution();
        final Resolution capturePictureResolution = cameraProperties.getPictureResolution();
        VDLogger.log(Logger.Tag.OPEN_CAMERA, "Preview size: %dx%d; Capture size: %dx%d", previewPictureResolution.width, previewPictureResolution.height, capturePictureResolution.width, capturePictureResolution.height);

        final Point correctedDisplaySize = this.fragment.getCorrectedDisplaySize();
        final int displayWidth = correctedDisplaySize.x;
        final int displayHeight = correctedDisplaySize.y;

        // Update margin to fit surface view in desired area.
        final int leftMargin = (displayWidth - this.fragment.displaySize.x) / 2;
        final int topMargin = (displayHeight - this.fragment.displaySize.y) / 2;
        // Create layout params.
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(displayWidth, displayHeight);
        // Negative margins let the oversized preview overflow evenly on both sides, cropping it
        // centred instead of stretching it.
        layoutParams.setMargins(-leftMargin, -topMargin, -leftMargin, -topMargin);
        // And add it to the layout with new dimensions.
        this.fragment.rootLayout.setLayoutParams(layoutParams);
        // Force the layout to update.
        this.fragment.rootLayout.requestLayout();

        // Also update the info padding to take the whole screen.
        this.fragment.positionOrSmileText.setPadding(leftMargin, topMargin, leftMargin, topMargin);


        // Update state.
        this.fragment.onStateChanged(this.fragment.getState());

        // Update fragment layout.
        this.fragment.updateLayoutForDisplay();

        // Force fragment layout update.
        this.fragment.rootLayout.requestLayout();
    }

    @Override
    public final void onPictureReady(final Camera camera, final Picture picture) {
        final SelfieCaptureFragment fragment = this.fragment;
        final CameraProperties properties = camera.getProperties();
        // When skipPictureTakenStep is set, the step and the visual feedback are both skipped;
        // only the logging and the processing run.
        if (!fragment.selfieAlivePro) {
            fragment.setState(CaptureStep.SELFIE_PICTURE_TAKEN);
            if (fragment.analysisEnabled.get()) {
                fragment.runOnUiThread(new ShowImageRunnable(fragment));
            }
        }
        VDLogger.log(Logger.Tag.FACE_CAPTURED, "Face has been captured.");
        // A resizeCount of 0 means the capture was not resized.
        if (fragment.desiredWidth == 0) {
            VDLogger.log(Logger.Tag.CAPTURE_RESIZED, "false");
        } else {
            VDLogger.log(Logger.Tag.CAPTURE_RESIZED, "true");
        }
        // Process the picture off the camera callback.
        fragment.backgroundHandler.post(new PictureReadyRunnable(fragment, properties, picture));
    }

    @Override
    public final void onPreviewReady(final Camera camera, final Picture picture) {
        this.fragment.handlePicture(picture);
    }
}
