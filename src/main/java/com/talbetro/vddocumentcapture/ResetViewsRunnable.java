/*
 * Returns the check screen to its empty state. It hides the progress bar, the buttons, the
 * confirmation text and the document image, and disables the continue and repeat buttons that
 * LayoutSizingListener enables.
 */
package com.talbetro.vddocumentcapture;

import android.view.View;

public final class ResetViewsRunnable implements Runnable {
    public final DocumentCheckFragment owner;

    public ResetViewsRunnable(DocumentCheckFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        DocumentCheckFragment fragment = this.owner;
        fragment.loadingProgressBar.setVisibility(View.INVISIBLE);
        fragment.continueButton.setVisibility(View.INVISIBLE);
        fragment.repeatButton.setVisibility(View.INVISIBLE);
        fragment.informationButton.setVisibility(View.INVISIBLE);
        // A null bitmap makes the image view drop its reference to the picture that was shown.
        fragment.documentImageView.setImageBitmap(null);
        fragment.continueButton.setEnabled(false);
        fragment.repeatButton.setEnabled(false);
        fragment.confirmationTextView.setVisibility(View.INVISIBLE);
        fragment.documentImageView.setVisibility(View.INVISIBLE);
    }
}
