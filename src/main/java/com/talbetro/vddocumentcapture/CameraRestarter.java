/*
 * Single-method callback contract for restarting the camera with a follow-up action.
 */
package com.talbetro.vddocumentcapture;

import com.zenratro.camera.CameraAction;

public interface CameraRestarter {
    void restartCamera(CameraAction cameraAction);
}
