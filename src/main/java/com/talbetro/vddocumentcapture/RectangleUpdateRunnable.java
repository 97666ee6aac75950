/*
 * Reads the fragment's activity, display size, reference region and overlay only when it runs, so
 * it sees the fragment's state at that moment.
 */
package com.talbetro.vddocumentcapture;

import android.graphics.Rect;

/**
 * Frames the document where the intelligent detection found it; a null rectangle leaves the
 * frame on the reference region.
 */
public final class RectangleUpdateRunnable implements Runnable {
    public final DocumentCaptureFragment fragment;
    public final Rect rect;

    public RectangleUpdateRunnable(DocumentCaptureFragment fragment, Rect rect) {
        this.fragment = fragment;
        this.rect = rect;
    }

    @Override
    public final void run() {
        // Nothing happens once the fragment is detached, or before its display size is set.
        if (fragment.getActivity() == null || fragment.displaySize == null) {
            return;
        }
        final Rect frame = rect != null ? rect : fragment.referenceRegion;
        if (frame != null) {
            fragment.overlayView.updateDocumentOverlay(fragment.getActivity(), frame, fragment.displaySize);
        }
    }
}
