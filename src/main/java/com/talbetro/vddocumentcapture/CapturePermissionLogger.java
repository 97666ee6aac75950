/*
 * Logs the result of the camera permission request under the camera-permission tag: "true" when
 * granted, a denial message when refused.
 */
package com.talbetro.vddocumentcapture;

import com.zenratro.fragment.permission.CapturePermissionAdapter;
import com.zenratro.logger.Logger;
import com.zenratro.logger.VDLogger;

public final class CapturePermissionLogger extends CapturePermissionAdapter {

	@Override
	public final void onCapturePermissionsGranted(final Object source) {
		VDLogger.log(Logger.Tag.CAMERA_PERMISSION, "true");
	}

	@Override
	public final void onCapturePermissionsDenied(final Object source) {
		VDLogger.log(Logger.Tag.CAMERA_PERMISSION, "onRequestPermissionsResult false");
	}
}
