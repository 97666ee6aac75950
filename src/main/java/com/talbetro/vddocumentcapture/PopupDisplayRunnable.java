/*
 * Runnable that refreshes the overlay for a new rectangle. It hides the overlay's text first, then
 * redraws the rectangle view for the given activity, rectangle and reference point.
 */
package com.talbetro.vddocumentcapture;

import android.graphics.Point;
import android.graphics.Rect;

import androidx.fragment.app.FragmentActivity;

public final class PopupDisplayRunnable implements Runnable {

	public final DocumentOverlayView controller;
	public final FragmentActivity activity;
	public final Rect rectangle;
	public final Point refPoint;

	public PopupDisplayRunnable(final DocumentOverlayView controller, final FragmentActivity activity, final Rect rectangle,
			final Point refPoint) {
		this.controller = controller;
		this.activity = activity;
		this.rectangle = rectangle;
		this.refPoint = refPoint;
	}

	@Override
	public final void run() {
		controller.hideText();
		controller.updateRectangleView(activity, rectangle, refPoint);
	}
}
