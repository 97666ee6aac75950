/*
 * Camera callback that wraps another callback and moves the document state on before delegating.
 */
package com.talbetro.vddocumentcapture;

import com.zenratro.camera.CameraAction;

public final class CalculatingFpsAction implements CameraAction {
    public final CameraAction nextAction;
    public final DocumentCameraController controller;

    public CalculatingFpsAction(DocumentCameraController controller, CameraAction nextAction) {
        this.controller = controller;
        this.nextAction = nextAction;
    }

    @Override
    public final void execute(boolean success) {
        // Only the awaiting state advances. In any other state the state is left alone, so a
        // repeated call changes nothing.
        if (controller.controller.currentDocumentState() == CalculationState.CALCULATING_AWAITING) {
            controller.controller.setDocumentState(CalculationState.CALCULATING_FPS);
        }
        // Always forwarded, with the same success value, whether or not the state changed.
        nextAction.execute(success);
    }
}
