/*
 * Camera callback for the end of a focus attempt. It marks the controller ready to capture and,
 * depending on the calculation state it was created with, schedules another attempt.
 */
package com.talbetro.vddocumentcapture;

import com.zenratro.camera.CameraAction;

public final class FocusCompleteAction implements CameraAction {
    public final CalculationState state;
    public final DocumentCameraController controller;

    public FocusCompleteAction(DocumentCameraController controller, CalculationState state) {
        this.controller = controller;
        this.state = state;
    }

    @Override
    public final void execute(boolean success) {
        controller.controller.onFocusCompleted();
        // Set whether or not focusing succeeded, because the success argument is never read.
        controller.readyToCapture.set(true);

        // The retry decision comes from the state fixed at construction, not from the controller's
        // current state.
        if (state.shouldRetry) {
            controller.scheduleRetry();
        }
    }
}
