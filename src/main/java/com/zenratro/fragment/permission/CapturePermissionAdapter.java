/*
 * No-op CapturePermissionListener: subclasses override only the grant or denial callback they
 * need.
 */
package com.zenratro.fragment.permission;

public abstract class CapturePermissionAdapter implements CapturePermissionListener {
    @Override
    public void onCapturePermissionsGranted(Object source) {
    }

    @Override
    public void onCapturePermissionsDenied(Object source) {
    }
}
