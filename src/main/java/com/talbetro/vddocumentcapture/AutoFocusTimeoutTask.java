/*
 * Runnable that stops autofocus when the camera has not reported back, then hands recovery to
 * AutoFocusFailureAction, which schedules a retry.
 */
package com.talbetro.vddocumentcapture;

import com.zenratro.logger.Logger;
import com.zenratro.logger.VDLogger;

public final class AutoFocusTimeoutTask implements Runnable {
    public final DocumentCameraController controller;

    public AutoFocusTimeoutTask(DocumentCameraController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        // getAndSet makes the check and the claim one atomic step. Only the first caller to see
        // false proceeds, and later runs do nothing until the flag is set back to false.
        if (!controller.focusing.getAndSet(true)) {
            VDLogger.log(Logger.Tag.FOCUS_ATTEMPT, "Camera autoFocus didn't respond");
            controller.camera.stopAutoFocus(new AutoFocusFailureAction(this));
        }
    }
}
