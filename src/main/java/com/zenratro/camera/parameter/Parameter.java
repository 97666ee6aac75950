/*
 * Holds the enums that name camera settings apart from any camera API. AbstractParametersBuilder
 * stores them and CameraOneParameterNameTranslator maps them to android.hardware.Camera values.
 */
package com.zenratro.camera.parameter;

/**
 * The camera settings, independent of the camera implementation.
 */
public final class Parameter {

    private Parameter() {
    }

    public enum AntiBandingMode {
        AUTO,
        OFF,
        HZ_50,
        HZ_60
    }

    /**
     * CameraOneParameterNameTranslator has no branch for CaptureMode and returns null for it.
     */
    public enum CaptureMode {
        PICTURE,
        VIDEO,
        PICTURE_AND_VIDEO
    }

    public enum ColorEffectMode {
        NONE,
        MONO
    }

    public enum FlashMode {
        OFF,
        ON,
        AUTO,
        TORCH
    }

    public enum FocusMode {
        AUTO,
        CONTINUOUS_PICTURE,
        CONTINUOUS_VIDEO,
        FIXED,
        INFINITY,
        MACRO
    }

    public enum SceneMode {
        NONE,
        AUTO
    }

    public enum WhiteBalanceMode {
        NONE,
        AUTO
    }
}
