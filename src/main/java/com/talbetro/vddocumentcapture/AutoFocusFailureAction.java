/*
 * Camera callback used when stopping autofocus after a timeout.
 */
package com.talbetro.vddocumentcapture;

import com.zenratro.camera.CameraAction;

public final class AutoFocusFailureAction implements CameraAction {
    public final AutoFocusTimeoutTask owner;

    public AutoFocusFailureAction(AutoFocusTimeoutTask owner) {
        this.owner = owner;
    }

    @Override
    public final void execute(boolean success) {
        // The success flag is ignored: whatever the camera reports, a retry is scheduled on the
        // controller.
        owner.controller.scheduleRetry();
    }
}
