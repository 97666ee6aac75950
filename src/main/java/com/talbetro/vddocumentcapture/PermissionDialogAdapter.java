/*
 * Reacts to the capture permission dialog for the document capture fragment. When the dialog
 * shows, both answer buttons take the library's dialog button colour. When the user denies, a
 * finish request goes out through the fragment's broadcastIntent. Accepting needs nothing here.
 */
package com.talbetro.vddocumentcapture;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;

import androidx.appcompat.app.AlertDialog;

import com.zenratro.fragment.permission.CapturePermissionDialogAdapter;

public final class PermissionDialogAdapter extends CapturePermissionDialogAdapter {

    /* Fragment reference. */
    public final DocumentCaptureFragment fragment;

    /**
     * Constructor.
     *
     * @param fragment the reference to the fragment.
     */
    public PermissionDialogAdapter(DocumentCaptureFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onCapturePermissionsShow(AlertDialog dialog) {
        // The fragment's resources are read each time the dialog shows, so the fragment must be
        // attached to a context then.
        Resources resources = this.fragment.getResources();
        // Resources.getColor(int) without a theme is deprecated on newer APIs but still returns
        // the resource color.
        int color = resources.getColor(R.color.vd_document_dialog_button);

        // This is only valid once the dialog is shown, because getButton returns null before then.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(color);
        // Both buttons share one colour; any neutral button keeps its own.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(color);
    }

    @Override
    public final void onClickCapturePermissionsDenied(AlertDialog dialog) {
        // Denying permission broadcasts a finish request with the extra set to false. The action
        // name and the extra key are the same string.
        Intent intent = new Intent("com.zenratro.documentCapture.documentFragment.finishFragment");
        intent.putExtra("com.zenratro.documentCapture.documentFragment.finishFragment", false);
        // The adapter keeps no context of its own; the fragment supplies both the resources above
        // and this broadcast.
        this.fragment.broadcastIntent(intent);
    }

    @Override
    public final void onClickCapturePermissionsAccepted(AlertDialog dialog) {
        /* Nothing to be performed. */
    }
}
