/*
 * Camera action callback that marks the reverse side ready. It then starts capture if ready,
 * unless a restart was requested, in which case it only clears that request so the next call
 * starts capture.
 */
package com.talbetro.vddocumentcapture;

import com.zenratro.camera.CameraAction;

public final class CameraActionHandler implements CameraAction {

	public final CaptureCameraAdapter controller;

	public CameraActionHandler(final CaptureCameraAdapter controller) {
		this.controller = controller;
	}

	@Override
	public final void execute(final boolean cameraFound) {
		controller.captureActivity.reverseReady.set(true);
		if (!controller.captureActivity.restartRequested.get()) {
			controller.captureActivity.startCaptureIfReady();
		} else {
			controller.captureActivity.restartRequested.set(false);
		}
	}
}
