/*
 * After a layout pass, sizes the check fragment's continue and repeat buttons from the document
 * image width, then shows and enables both. It then unregisters itself, so each registration
 * resizes the buttons only once.
 */
package com.talbetro.vddocumentcapture;

import android.view.View;
import android.view.ViewTreeObserver;

public final class LayoutSizingListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final DocumentCheckFragment owner;

    public LayoutSizingListener(DocumentCheckFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onGlobalLayout() {
        // The width is divided by validateButtonsWidthDivisor and truncated: a 900 px image with a
        // divisor of 2.5 gives 360 px buttons.
        int buttonWidth = (int) ((float) this.owner.documentImageView.getWidth() / this.owner.validateButtonsWidthDivisor);
        this.owner.continueButton.setWidth(buttonWidth);
        this.owner.continueButton.invalidate();
        this.owner.continueButton.requestLayout();
        this.owner.repeatButton.setWidth(buttonWidth);
        this.owner.repeatButton.invalidate();
        this.owner.repeatButton.requestLayout();
        this.owner.continueButton.setVisibility(View.VISIBLE);
        this.owner.repeatButton.setVisibility(View.VISIBLE);
        this.owner.continueButton.setEnabled(true);
        this.owner.repeatButton.setEnabled(true);
        // Without this removal, every later layout pass would resize the buttons and make them
        // visible and enabled again.
        this.owner.rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
