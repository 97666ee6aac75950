/*
 * Moves the overlay's help text to the top of its parent and centres it, undoing the bottom
 * placement made by OverlayAlternateLayoutRunnable.
 */
package com.talbetro.vddocumentcapture;

import android.view.Gravity;
import android.widget.RelativeLayout;

/**
 * Lays the help text out above the document.
 */
public final class OverlayDefaultLayoutRunnable implements Runnable {
    public final DocumentOverlayView overlay;

    public OverlayDefaultLayoutRunnable(DocumentOverlayView overlay) {
        this.overlay = overlay;
    }

    @Override
    public final void run() {
        overlay.textView.setGravity(Gravity.CENTER);
        if (overlay.textView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) overlay.textView.getLayoutParams();
            // The bottom rule goes first; with both edge rules the view would stretch between
            // them.
            params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            // Setting the edited params back requests a new layout.
            overlay.textView.setLayoutParams(params);
        }
    }
}
