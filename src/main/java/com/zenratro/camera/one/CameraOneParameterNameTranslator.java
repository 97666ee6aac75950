/*
 * Maps the camera-neutral Parameter enums to android.hardware.Camera.Parameters string values in
 * translate, and maps focus mode back in toFocusMode for CameraOneCamera.getProperties. Both
 * directions return null where there is no mapping. translate also returns null for any object
 * that isn't one of the handled enums, CaptureMode included, and for null itself, since null
 * passes no instanceof test.
 */
package com.zenratro.camera.one;

import android.hardware.Camera;

import com.zenratro.camera.parameter.Parameter;
import com.zenratro.camera.parameter.ParameterNameTranslator;

/**
 * Translates the {@link Parameter} values to the values of android.hardware.Camera.Parameters.
 * Values without a counterpart give null.
 */
class CameraOneParameterNameTranslator implements ParameterNameTranslator {

    @Override
    public Object translate(final Object parameter) {
        if (parameter instanceof Parameter.FocusMode) {
            switch ((Parameter.FocusMode) parameter) {
                case AUTO: return Camera.Parameters.FOCUS_MODE_AUTO;
                case CONTINUOUS_PICTURE: return Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE;
                case CONTINUOUS_VIDEO: return Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO;
                case FIXED: return Camera.Parameters.FOCUS_MODE_FIXED;
                case INFINITY: return Camera.Parameters.FOCUS_MODE_INFINITY;
                case MACRO: return Camera.Parameters.FOCUS_MODE_MACRO;
                default: return null;
            }
        } else if (parameter instanceof Parameter.FlashMode) {
            switch ((Parameter.FlashMode) parameter) {
                case OFF: return Camera.Parameters.FLASH_MODE_OFF;
                case ON: return Camera.Parameters.FLASH_MODE_ON;
                case AUTO: return Camera.Parameters.FLASH_MODE_AUTO;
                case TORCH: return Camera.Parameters.FLASH_MODE_TORCH;
                default: return null;
            }
        } else if (parameter instanceof Parameter.ColorEffectMode) {
            switch ((Parameter.ColorEffectMode) parameter) {
                case NONE: return Camera.Parameters.EFFECT_NONE;
                case MONO: return Camera.Parameters.EFFECT_MONO;
                default: return null;
            }
        } else if (parameter instanceof Parameter.SceneMode) {
            // Every SceneMode value, NONE included, gives SCENE_MODE_AUTO; the WhiteBalanceMode
            // branch below does the same with WHITE_BALANCE_AUTO.
            return Camera.Parameters.SCENE_MODE_AUTO;
        } else if (parameter instanceof Parameter.WhiteBalanceMode) {
            return Camera.Parameters.WHITE_BALANCE_AUTO;
        } else if (parameter instanceof Parameter.AntiBandingMode) {
            // Each case returns directly, so there is no fall-through between the anti-banding
            // values.
            switch ((Parameter.AntiBandingMode) parameter) {
                case AUTO: return Camera.Parameters.ANTIBANDING_AUTO;
                case OFF: return Camera.Parameters.ANTIBANDING_OFF;
                case HZ_50: return Camera.Parameters.ANTIBANDING_50HZ;
                case HZ_60: return Camera.Parameters.ANTIBANDING_60HZ;
                default: return null;
            }
        }
        return null;
    }

    /**
     * The {@link Parameter.FocusMode} of a camera focus mode value; null if it has none.
     */
    static Parameter.FocusMode toFocusMode(final String focusMode) {
        // Needed because a switch on a null String throws NullPointerException. Keep this switch
        // in step with the focus branch of translate, or a mode will map one way and not back.
        if (focusMode == null) {
            return null;
        }
        switch (focusMode) {
            case Camera.Parameters.FOCUS_MODE_AUTO: return Parameter.FocusMode.AUTO;
            case Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE: return Parameter.FocusMode.CONTINUOUS_PICTURE;
            case Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO: return Parameter.FocusMode.CONTINUOUS_VIDEO;
            case Camera.Parameters.FOCUS_MODE_FIXED: return Parameter.FocusMode.FIXED;
            case Camera.Parameters.FOCUS_MODE_INFINITY: return Parameter.FocusMode.INFINITY;
            case Camera.Parameters.FOCUS_MODE_MACRO: return Parameter.FocusMode.MACRO;
            // Any string other than the six constants, such as an extra mode a device reports,
            // gives null.
            default: return null;
        }
    }
}
