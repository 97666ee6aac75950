package com.talbetro.vddocumentcapture;

import com.talbetro.vddocumentcapture.other.VDEnums;
import com.zenratro.camera.CameraAction;
import com.zenratro.camera.picture.Picture;
import com.zenratro.detect.spatial.SpatialDetectionResult;

/**
 * {@link CameraAction} that delivers the captured OBVERSE side picture as captured without flash.
 */
public final class CameraActionCapture implements CameraAction {

    /* Fragment reference. */
    public final DocumentCaptureFragment fragment;

    /* Captured Picture object. */
    public final Picture picture;

    /* Detection Result object. */
    public final SpatialDetectionResult detectionResult;

    /**
     * Constructor.
     *
     * @param fragment the fragment that starts its logic execution.
     * @param picture the {@link Picture} object that contains the bitmap.
     * @param detectionResult the {@link SpatialDetectionResult} object that contains the detections.
     */
    public CameraActionCapture(DocumentCaptureFragment fragment, Picture picture, SpatialDetectionResult detectionResult) {
        this.fragment = fragment;
        this.picture = picture;
        this.detectionResult = detectionResult;
    }

    /**
     * The flash flag is ignored. The capture is always reported as the obverse without flash.
     */
    @Override
    public final void execute(boolean wasFlashModePerformed) {
        fragment.onCaptureStateChanged(picture, detectionResult, VDEnums.VDCaptureType.VD_OBVERSE_WITHOUT_FLASH);
    }
}
