/*
 * Records the camera permission result under the CAMERA_PERMISSION tag and does nothing else; the
 * target passed in is ignored in both callbacks.
 */
package com.talbetro.vdphotoselfiecapture;

import com.zenratro.fragment.permission.CapturePermissionAdapter;
import com.zenratro.logger.Logger;
import com.zenratro.logger.VDLogger;

public final class CapturePermissionLogger extends CapturePermissionAdapter
{
    @Override
    public void onCapturePermissionsGranted(Object target)
    {
        VDLogger.log(Logger.Tag.CAMERA_PERMISSION, "true");
    }

    @Override
    public void onCapturePermissionsDenied(Object target)
    {
        VDLogger.log(Logger.Tag.CAMERA_PERMISSION, "onRequestPermissionsResult false");
    }
}
