/*
 * Camera callback that switches the camera to continuous focus modes, logs the current focus mode,
 * and takes a picture, whatever the result of the preceding step.
 */
package com.talbetro.vddocumentcapture;

import com.zenratro.camera.CameraAction;
import com.zenratro.camera.CameraProperties;
import com.zenratro.logger.Logger;
import com.zenratro.logger.VDLogger;

public final class TakePictureAction implements CameraAction {
    public final DocumentCameraController controller;

    public TakePictureAction(DocumentCameraController controller) {
        this.controller = controller;
    }

    @Override
    public final void execute(boolean success) {
        CameraProperties properties = controller.camera.getProperties();
        // A null follow-up action means nothing is chained after the focus modes are applied.
        controller.applyFocusModes(controller.continuousFocusModes, null);
        // The mode is read from the properties object fetched before the focus modes were applied.
        VDLogger.log(Logger.Tag.FOCUS_ATTEMPT, "TakePicture with focus mode: %s", properties.getFocusMode().name());
        controller.takePicture(600);
    }
}
