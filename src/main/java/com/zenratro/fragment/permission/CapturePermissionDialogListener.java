/*
 * Three callbacks: one for the dialog being shown and one for each of its two buttons. Each
 * receives the AlertDialog it concerns.
 */
package com.zenratro.fragment.permission;

import androidx.appcompat.app.AlertDialog;

/**
 * Receives the events of the dialog shown when the capture permissions are refused.
 */
public interface CapturePermissionDialogListener {
    void onCapturePermissionsShow(AlertDialog dialog);

    void onClickCapturePermissionsAccepted(AlertDialog dialog);

    void onClickCapturePermissionsDenied(AlertDialog dialog);
}
