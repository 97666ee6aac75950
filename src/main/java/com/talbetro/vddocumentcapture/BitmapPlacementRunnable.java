/*
 * Runnable that shows a bitmap in the overlay's document image view, first moving the view to the
 * top-left corner of the given bounds.
 */
package com.talbetro.vddocumentcapture;

import android.graphics.Bitmap;
import android.graphics.Rect;

public final class BitmapPlacementRunnable implements Runnable {

	public final DocumentOverlayView controller;
	public final Bitmap bitmap;
	public final Rect bounds;

	public BitmapPlacementRunnable(final DocumentOverlayView controller, final Bitmap bitmap, final Rect position) {
		this.controller = controller;
		this.bitmap = bitmap;
		this.bounds = position;
	}

	@Override
	public final void run() {
		// A null bitmap clears the image without moving the view, so bounds are never read in that
		// case.
		if (bitmap != null) {
			controller.documentImageView.setX(bounds.left);
			controller.documentImageView.setY(bounds.top);
		}
		controller.documentImageView.setImageBitmap(bitmap);
		controller.documentImageView.requestLayout();

	}
}
