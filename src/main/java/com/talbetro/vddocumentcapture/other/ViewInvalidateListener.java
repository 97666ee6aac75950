/*
 * Redraws a DocumentRectangleOrFace on every animator frame, so the animated paint color shows
 * while the fade runs.
 */
package com.talbetro.vddocumentcapture.other;

import android.animation.ValueAnimator;

public final class ViewInvalidateListener implements ValueAnimator.AnimatorUpdateListener {
	public final DocumentRectangleOrFace view;

	public ViewInvalidateListener(DocumentRectangleOrFace view) {
		this.view = view;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animation) {
		view.invalidate();
	}
}
