/*
 * Carries a camera's focus mode, picture and preview resolutions, and supported preview frame-rate
 * ranges. All four are set once in the constructor and read through getters. The fields are final,
 * but the list and its arrays are returned exactly as stored.
 */
package com.zenratro.camera;

import com.zenratro.camera.parameter.Parameter;
import com.zenratro.camera.resolution.Resolution;

import java.util.Collections;
import java.util.List;

/**
 * The settings a camera is working with.
 */
public class CameraProperties {

    private final Parameter.FocusMode focusMode;
    private final Resolution pictureResolution;
    private final Resolution previewResolution;
    private final List<int[]> supportedPreviewFpsRange;

    public CameraProperties(final Parameter.FocusMode focusMode, final Resolution pictureResolution,
                            final Resolution previewResolution, final List<int[]> supportedPreviewFpsRange) {
        this.focusMode = focusMode;
        this.pictureResolution = pictureResolution;
        this.previewResolution = previewResolution;
        // A null list is replaced with an empty immutable list, so getSupportedPreviewFpsRange
        // never returns null. The other three fields can still hold null.
        this.supportedPreviewFpsRange = supportedPreviewFpsRange == null
                ? Collections.<int[]>emptyList() : supportedPreviewFpsRange;
    }

    public Parameter.FocusMode getFocusMode() {
        return focusMode;
    }

    public Resolution getPictureResolution() {
        return pictureResolution;
    }

    public Resolution getPreviewResolution() {
        return previewResolution;
    }

    /**
     * Supported preview frame rate ranges, in thousandths of frames per second.
     */
    public List<int[]> getSupportedPreviewFpsRange() {
        // Given the unit, an entry value of 30000 stands for 30 frames per second.
        return supportedPreviewFpsRange;
    }
}
