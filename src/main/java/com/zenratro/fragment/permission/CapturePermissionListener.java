/*
 * Two outcome callbacks, granted and denied, each receiving an untyped source object.
 */
package com.zenratro.fragment.permission;

/**
 * Receives the outcome of the capture permission request.
 */
public interface CapturePermissionListener {
    void onCapturePermissionsGranted(Object source);

    void onCapturePermissionsDenied(Object source);
}
