/*
 * Drives the camera side of document capture. It sets capture and preview resolutions and focus
 * modes, runs autofocus guarded by a 1.5 s timeout task, takes a picture, and runs blur detection
 * before handing the result to the capture fragment. A successful focus callback leads to
 * takePicture, which proceeds only while readyToCapture is true and clears that flag.
 * processPicture sets the flag again and schedules a FocusRetryTask when the picture is out of
 * focus, counting attempts. The subclass must be a DocumentCaptureAnalyzer because processPicture
 * casts to it, and camera must be set before any focus or capture method runs.
 */
package com.talbetro.vddocumentcapture;

import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.zenratro.camera.Camera;
import com.zenratro.camera.CameraAction;
import com.zenratro.camera.parameter.Parameter;
import com.zenratro.camera.parameter.ParametersBuilder;
import com.zenratro.camera.picture.Picture;
import com.zenratro.camera.resolution.Resolution;
import com.zenratro.detect.Request;
import com.zenratro.detect.spatial.SpatialDetectionResult;
import com.zenratro.graphics.Frame;
import com.zenratro.graphics.ImageEncoding;
import com.zenratro.log.Log;
import com.zenratro.logger.Logger;
import com.zenratro.logger.VDLogger;
import com.zenratro.math.geometry.Matrix;
import com.zenratro.math.geometry.Rectangle;
import com.zenratro.math.geometry.VectorSpace;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class DocumentCameraController {
    /**
     * Capture fragment whose overlay, outOfFocus flag and state callback processPicture uses.
     */
    public final DocumentCaptureFragment controller;
    public final DocumentCaptureFragment host;
    /**
     * Focus modes requested for capture when fixed focus is off.
     */
    public final List<Parameter.FocusMode> continuousFocusModes;
    /**
     * Focus modes requested, together with zoom level 24, when fixed focus is on.
     */
    public final List<Parameter.FocusMode> fixedFocusModes;
    /**
     * Incremented by every scheduleRetry call and read by processPicture to cap the number of blur
     * retries; nothing in this class resets it.
     */
    public volatile int attempts;
    /**
     * Set to true when an autofocus result arrives and cleared when focus is reset.
     */
    public final AtomicBoolean focusing;
    public final AtomicBoolean analysisRunning;
    public Camera camera;
    public Resolution pictureResolution;
    public Resolution previewResolution;
    public final Resolution optimalResolution;
    public final AtomicBoolean takingPicture;
    /**
     * Gate for takePicture: it starts true, takePicture clears it, and processPicture sets it
     * again only for a blurry picture that will be retried.
     */
    public final AtomicBoolean readyToCapture;
    public final Handler focusHandler;
    public final Handler retryHandler;
    public final AtomicBoolean captureFlag;
    /**
     * When true, applyFocusModes leaves the camera alone and capture parameters use the fixed
     * modes.
     */
    public boolean useFixedFocus;
    public Vibrator vibrator;
    public boolean vibrateOnCapture;
    public boolean debugMode;
    /**
     * Target size in megapixels for the capture resolution strategy; defaults to 8.
     */
    public double megapixels;
    public final CaptureCameraListener focusCallback;

    public DocumentCameraController(DocumentCaptureFragment host, DocumentCaptureFragment controller, AtomicBoolean captureFlag) {
        this.continuousFocusModes = Arrays.asList(Parameter.FocusMode.CONTINUOUS_PICTURE, Parameter.FocusMode.AUTO);
        this.fixedFocusModes = Arrays.asList(Parameter.FocusMode.INFINITY, Parameter.FocusMode.FIXED);
        this.attempts = 0;
        this.focusing = new AtomicBoolean(false);
        this.analysisRunning = new AtomicBoolean(false);
        this.pictureResolution = null;
        this.previewResolution = null;
        this.optimalResolution = Resolution.OPTIMAL_ASPECT_RATIO;
        this.takingPicture = new AtomicBoolean(false);
        this.readyToCapture = new AtomicBoolean(true);
        this.useFixedFocus = false;
        this.vibrateOnCapture = false;
        this.debugMode = false;
        this.megapixels = 8.0D;
        this.focusCallback = new CaptureCameraListener(this);
        this.host = host;
        this.captureFlag = captureFlag;
        this.controller = controller;
        this.focusHandler = new Handler();
        this.retryHandler = new Handler();
    }

    /**
     * With fixed focus the camera is untouched and the action runs at once with true. Otherwise
     * the modes go through a new parameters builder, and the action is passed to apply. A null
     * camera means the action never runs, so any chain waiting on it stops. Exceptions are only
     * logged.
     */
    public final void applyFocusModes(List<Parameter.FocusMode> focusModes, CameraAction action) {
        if (this.useFixedFocus) {
            if (action != null) {
                action.execute(true);
            }
        } else {
            try {
                Camera currentCamera = this.camera;
                if (currentCamera != null) {
                    currentCamera.createParametersBuilder().setFocusMode(focusModes).build().apply(action);
                }
            } catch (Exception e) {
                Log.e("n", e);
            }

        }
    }

    /**
     * The counter is raised before posting, so the retry task sees the new count. FocusRetryTask
     * runs 100 ms later on retryHandler.
     */
    public final void scheduleRetry() {
        ++this.attempts;
        this.retryHandler.postDelayed(new FocusRetryTask(this), 100L);
    }

    public abstract void onPictureAnalyzed(Picture picture, CalculationState state);

    /**
     * Stop-autofocus callback used by cancelFocus. It clears focusing, switches to AUTO focus and,
     * once that is applied, starts a new focus-for-capture cycle. The success argument is not
     * read.
     */
    public final void resetFocusMode(boolean success) {
        this.focusing.set(false);
        CameraAction action = this::startFocusForCapture;
        this.applyFocusModes(Arrays.asList(Parameter.FocusMode.AUTO), action);
    }

    /**
     * Result callback for startFocusWithResult. It marks focusing, removes the pending timeout
     * task and stops autofocus. On success it takes the picture with no delay; on failure it
     * schedules a retry.
     */
    public final void onAutoFocusResult(boolean success) {
        this.focusing.set(true);
        this.focusHandler.removeCallbacksAndMessages(null);
        this.camera.stopAutoFocus();
        if (success) {
            Logger.Tag tag = Logger.Tag.FOCUS_ATTEMPT;
            Object[] args = new Object[]{this.camera.getProperties().getFocusMode().name()};
            VDLogger.log(tag, "onAutoFocus success. TakePicture with focus mode: %s", args);
            this.takePicture(0);
        } else {
            this.scheduleRetry();
            VDLogger.log(Logger.Tag.FOCUS_ATTEMPT, "onAutoFocus failure.");
        }

    }

    /**
     * The timeout task is posted 1500 ms ahead, before autofocus starts. It runs unless a result
     * callback clears focusHandler first.
     */
    public final void startFocusWithResult(boolean success) {
        this.focusHandler.postDelayed(new AutoFocusTimeoutTask(this), 1500L);
        this.camera.startAutoFocus(this::onAutoFocusResult);
    }

    /**
     * Same as startFocusWithResult, except that results go to onAutoFocusComplete.
     */
    public final void startFocusForCapture(boolean success) {
        this.focusHandler.postDelayed(new AutoFocusTimeoutTask(this), 1500L);
        this.camera.startAutoFocus(this::onAutoFocusComplete);
    }

    /**
     * Drops any pending timeout and stops autofocus. Once the camera confirms, it turns the flash
     * off and the focus to AUTO, then starts a focus cycle whose result goes to onAutoFocusResult.
     */
    public final void stopFocusAndReset() {
        this.focusHandler.removeCallbacksAndMessages(null);
        this.camera.stopAutoFocus((stopped) -> {
            this.focusing.set(false);
            CameraAction action = this::startFocusWithResult;
            this.camera.createParametersBuilder().setFlashMode(Parameter.FlashMode.OFF).setFocusMode(Parameter.FocusMode.AUTO).build().apply(action);
        });
    }

    /**
     * Result callback for startFocusForCapture; it handles the result exactly as onAutoFocusResult
     * does.
     */
    public final void onAutoFocusComplete(boolean success) {
        this.focusing.set(true);
        this.focusHandler.removeCallbacksAndMessages(null);
        this.camera.stopAutoFocus();
        if (success) {
            Logger.Tag tag = Logger.Tag.FOCUS_ATTEMPT;
            Object[] args = new Object[]{this.camera.getProperties().getFocusMode().name()};
            VDLogger.log(tag, "onAutoFocus success. TakePicture with focus mode: %s", args);
            this.takePicture(0);
        } else {
            this.scheduleRetry();
            VDLogger.log(Logger.Tag.FOCUS_ATTEMPT, "onAutoFocus failure.");
        }

    }

    /**
     * Drops pending timeouts and stops autofocus; resetFocusMode restarts focusing once the stop
     * completes.
     */
    public final void cancelFocus() {
        this.focusHandler.removeCallbacksAndMessages(null);
        this.camera.stopAutoFocus(this::resetFocusMode);
    }

    public final void applyCaptureParameters(CameraAction action) {
        MegapixelResolutionStrategy captureStrategy = new MegapixelResolutionStrategy((float) this.megapixels);
        PreviewResolutionStrategy previewStrategy = new PreviewResolutionStrategy();
        Resolution.findOptimalResolutionForMegapixels((float) this.megapixels);
        ParametersBuilder builder = this.camera.createParametersBuilder()
                .setCaptureResolutionSelectionStrategy(captureStrategy)
                .setColorEffectMode(Parameter.ColorEffectMode.NONE)
                .setFlashMode(Parameter.FlashMode.OFF)
                .setPreferredCaptureResolution(this.optimalResolution)
                .setCaptureMode(Parameter.CaptureMode.PICTURE)
                .setPreferredPreviewResolution(this.optimalResolution)
                .setPreviewResolutionSelectionStrategy(previewStrategy)
                .setSceneMode(Parameter.SceneMode.NONE)
                .setWhiteBalanceMode(Parameter.WhiteBalanceMode.NONE);
        // Fixed focus also sets zoom level 24. Otherwise the list of CONTINUOUS_PICTURE and AUTO
        // is requested.
        if (this.useFixedFocus) {
            builder.setFocusMode(this.fixedFocusModes).setZoomLevel(24);
        } else {
            builder.setFocusMode(this.continuousFocusModes);
        }

        // Building here lets the selected resolutions be read and compared before the parameters
        // are applied.
        builder.build();
        Resolution selectedPreview = builder.getSelectedPreviewResolution();
        Resolution selectedPicture = builder.getSelectedPictureResolution();
        // The stored sizes and the log line change only when either selection differs in format
        // from the last one. For example, a 1920x1080 preview with a 3264x2448 capture logs
        // "Preview size: 1920x1080; Capture size: 3264x2448".
        if (!selectedPreview.isEqualFormat(this.previewResolution) || !selectedPicture.isEqualFormat(this.pictureResolution)) {
            this.pictureResolution = selectedPicture;
            this.previewResolution = selectedPreview;
            Logger.Tag tag = Logger.Tag.OPEN_CAMERA;
            Object[] args = new Object[]{selectedPreview.width, this.previewResolution.height, this.pictureResolution.width, this.pictureResolution.height};
            VDLogger.log(tag, "Preview size: %dx%d; Capture size: %dx%d", args);
        }

        builder.apply(action);
    }

    /**
     * Clearing readyToCapture makes further focus callbacks do nothing until processPicture sets
     * it again. A delay of 0 uses the no-argument takePicture; any other value is passed to the
     * camera.
     */
    public final void takePicture(int delay) {
        if (this.readyToCapture.get()) {
            this.takingPicture.set(false);
            this.readyToCapture.set(false);
            Logger.Tag tag = Logger.Tag.CAMERA_TAKE_PICTURE;
            Object[] args = new Object[]{this.attempts};
            VDLogger.log(tag, "Calling mCamera.takePicture with ATTEMPTS: %d", args);
            if (delay == 0) {
                this.camera.takePicture();
            } else {
                this.camera.takePicture(delay);
            }

        }
    }

    public final void processPicture(Picture picture) {
        // An empty picture returns before the overlay is reset or detection runs.
        if (picture.isEmpty()) {
            return;
        }
        this.controller.overlayView.reset();
        String[] identifiers = new String[1];
        // The cast requires the runtime object to be a DocumentCaptureAnalyzer; any other subclass
        // fails here with a ClassCastException.
        DocumentCaptureAnalyzer analyzer = (DocumentCaptureAnalyzer) this;
        Frame frame = Frame.createRgb(picture.getBitmap(), picture.getRotation());
        analyzer.controller.currentDocumentState();
        // The viewfinder and the reference object are both transformed by the same viewfinderSpace
        // matrix before they go into the request.
        VectorSpace space = analyzer.updateVectorSpace(frame.getDimensions());
        Matrix matrix = space.viewfinderSpace();
        Rectangle viewport = space.getViewfinder().times(matrix);
        Rectangle referenceObject = space.getReferenceObject().times(matrix);
        // Only the first identifier of the document sequence is sent to the detector.
        identifiers[0] = analyzer.controller.documentSequence.first();
        List<String> identifierList = Arrays.asList(identifiers);
        // The image is mirrored only for a non-YUV frame from a front camera. Out-of-focus
        // detection is always on, and light-blob detection follows captureBrightsDetectionEnabled.
        Request request = new Request.Builder().frame(frame).viewport(viewport).referenceObject(referenceObject)
                .objectIdentifiers(identifierList)
                .mirrored(frame.getEncoding() != ImageEncoding.YUV && analyzer.camera.getFacing() == Camera.Facing.FRONT)
                .outOfFocusDetectionEnabled(true).detectLightBlobs(analyzer.captureBrightsDetectionEnabled).build();
        SpatialDetectionResult result = (SpatialDetectionResult) analyzer.imageDocumentDetector.request(request);
        boolean outOfFocus = result.getOutOfFocus();
        this.controller.outOfFocus.set(outOfFocus);
        // Blurry pictures are retried a limited number of times before being accepted
        if (outOfFocus && this.attempts <= 3) {
            // readyToCapture is set again so that the retry's takePicture is not ignored.
            this.readyToCapture.set(true);
            this.scheduleRetry();
            return;
        }

        // A 150 ms vibration at default amplitude, only when it is enabled and the device has a
        // vibrator.
        if (this.vibrateOnCapture && this.vibrator != null && this.vibrator.hasVibrator()) {
            this.vibrator.vibrate(VibrationEffect.createOneShot(150L, VibrationEffect.DEFAULT_AMPLITUDE));
        }

        // The fragment gets the result only after focus is switched back to CONTINUOUS_PICTURE,
        // and the state is read at that moment, not when the picture was taken. With fixed focus
        // this runs at once; with a null camera it never runs.
        CameraAction action = (applied) -> {
            CalculationState state = this.controller.currentDocumentState();
            this.controller.onCaptureStateChanged(picture, result, state);
        };
        this.applyFocusModes(Arrays.asList(Parameter.FocusMode.CONTINUOUS_PICTURE), action);
    }
}
