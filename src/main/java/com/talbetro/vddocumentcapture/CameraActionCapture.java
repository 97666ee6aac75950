package com.talbetro.vddocumentcapture;

import com.talbetro.vddocumentcapture.other.VDEnums;
import com.zenratro.camera.CameraAction;
import com.zenratro.camera.picture.Picture;
import com.zenratro.detect.spatial.SpatialDetectionResult;

/**
 * {@link CameraAction} that delivers the captured OBVERSE side picture as captured without flash.
 */
public final class CameraActionCapture implements CameraAction {

    /* Activity reference. */
    public final DocumentCaptureFragment activity;

    /* Captured Picture object. */
    public final Picture picture;

    /* Detection Result object. */
    public final SpatialDetectionResult detectionResult;

    /**
     * Constructor.
     *
     * @param activity the activity that starts its logic execution.
     * @param picture the {@link Picture} object that contains the bitmap.
     * @param detectionResult the {@link SpatialDetectionResult} object that contains the detections.
     */
    public CameraActionCapture(DocumentCaptureFragment activity, Picture picture, SpatialDetectionResult detectionResult) {
        this.activity = activity;
        this.picture = picture;
        this.detectionResult = detectionResult;
    }

    /**
     * The flash flag is ignored. The capture is always reported as the obverse without flash.
     */
    @Override
    public final void execute(boolean wasFlashModePerformed) {
        activity.onCaptureStateChanged(picture, detectionResult, VDEnums.VDCaptureType.VD_OBVERSE_WITHOUT_FLASH);
    }
}
