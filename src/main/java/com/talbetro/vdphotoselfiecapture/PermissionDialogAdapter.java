/*
 * Reacts to the camera permission dialog. When the dialog shows, its positive and negative buttons
 * both take the dialog button color from resources. When the user denies permission, the event is
 * logged and the capture fragment's camera is stopped, with null passed as the follow-up action.
 */
package com.talbetro.vdphotoselfiecapture;

import androidx.annotation.ColorInt;
import androidx.appcompat.app.AlertDialog;

import com.zenratro.fragment.permission.CapturePermissionDialogAdapter;
import com.zenratro.logger.Logger;
import com.zenratro.logger.VDLogger;

public final class PermissionDialogAdapter extends CapturePermissionDialogAdapter {
    public final SelfieCaptureFragment fragment;

    public PermissionDialogAdapter(final SelfieCaptureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCapturePermissionsShow(final AlertDialog dialog) {
        // A null dialog is skipped, so neither button is looked up.
        if (dialog != null) {
            @ColorInt final int buttonColor = this.fragment.getResources().getColor(R.color.vd_photo_dialogButton);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(buttonColor);
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(buttonColor);
        }
    }

    @Override
    public final void onClickCapturePermissionsDenied(AlertDialog dialog) {
        VDLogger.log(Logger.Tag.CAMERA_PERMISSION, "permission rationale false");
        this.fragment.stopCameraThen((Runnable) null);
    }
}
