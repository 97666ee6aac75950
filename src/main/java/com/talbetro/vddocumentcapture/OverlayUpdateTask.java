/*
 * Runnable that, when arrows are enabled on the overlay, points them from the corners of the
 * detected document to the corners of the reference region. This happens only when the document
 * matches the template but sits at an extreme distance. In every other enabled case the arrows are
 * cleared.
 */
package com.talbetro.vddocumentcapture;

import android.graphics.Point;
import android.graphics.Rect;

import com.zenratro.vdlibraryimageprocessing.VDConstantDefinition;

public final class OverlayUpdateTask implements Runnable {
    public final Rect detectedRect;
    public final DocumentCaptureFragment fragment;

    public OverlayUpdateTask(DocumentCaptureFragment fragment, Rect detectedRect) {
        this.fragment = fragment;
        this.detectedRect = detectedRect;
    }

    @Override
    public final void run() {
        // Fragment fields are read when the task runs, not when it is created, so the task uses
        // the latest proximity, distance and region.
        DocumentCaptureFragment f = fragment;
        DocumentOverlayView overlayView = f.overlayView;
        Rect documentRect = detectedRect;
        boolean matchesTemplate = f.currentDocumentState().templateMatched;
        VDConstantDefinition.TemplateProximity displayedProximity = f.displayedProximity;
        int lastDistance = f.lastDistance;
        Rect referenceRegion = f.referenceRegion;
        Point displaySize = f.displaySize;
        // With arrows disabled, nothing is updated, and the arrows keep whatever points they last
        // had.
        if (overlayView.arrowsEnabled) {
            // All four conditions must hold. For example, a matched template with a non-null rect
            // at EXTREMELY_CLOSE and lastDistance 24 shows arrows, while lastDistance 25 clears
            // them.
            if (matchesTemplate && documentRect != null &&
                    (
                            displayedProximity == VDConstantDefinition.TemplateProximity.EXTREMELY_FAR ||
                                    displayedProximity == VDConstantDefinition.TemplateProximity.EXTREMELY_CLOSE
                    ) &&
                    lastDistance < 25
            ) {
                // The smaller screen dimension is passed as the size. For a 1080x1920 display this
                // is 1080.
                int size = Math.min(displaySize.x, displaySize.y);
                overlayView.leftArrow.updateArrowPoints(
                        new Point(documentRect.left, documentRect.top),
                        new Point(referenceRegion.left, referenceRegion.top),
                        size
                );

                overlayView.rightArrow.updateArrowPoints(
                        new Point(documentRect.right, documentRect.top),
                        new Point(referenceRegion.right, referenceRegion.top),
                        size
                );

                // This arrow joins the bottom-left corners of the two rectangles.
                overlayView.topArrow.updateArrowPoints(
                        new Point(documentRect.left, documentRect.bottom),
                        new Point(referenceRegion.left, referenceRegion.bottom),
                        size
                );

                // This arrow joins the bottom-right corners of the two rectangles.
                overlayView.bottomArrow.updateArrowPoints(
                        new Point(documentRect.right, documentRect.bottom),
                        new Point(referenceRegion.right, referenceRegion.bottom),
                        size
                );

            } else {
                // Null points with size 0 clear each arrow.
                overlayView.leftArrow.updateArrowPoints(null, null, 0);
                overlayView.rightArrow.updateArrowPoints(null, null, 0);
                overlayView.topArrow.updateArrowPoints(null, null, 0);
                overlayView.bottomArrow.updateArrowPoints(null, null, 0);
            }
        }
    }
}
