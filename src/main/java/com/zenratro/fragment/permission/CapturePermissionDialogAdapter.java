/*
 * No-op CapturePermissionDialogListener, so a subclass overrides only the dialog events it
 * handles; showing, accepting and denying do nothing by default.
 */
package com.zenratro.fragment.permission;

import androidx.appcompat.app.AlertDialog;

public abstract class CapturePermissionDialogAdapter implements CapturePermissionDialogListener {
    @Override
    public void onCapturePermissionsShow(AlertDialog dialog) {
    }

    @Override
    public void onClickCapturePermissionsAccepted(AlertDialog dialog) {
    }

    @Override
    public void onClickCapturePermissionsDenied(AlertDialog dialog) {
    }
}
