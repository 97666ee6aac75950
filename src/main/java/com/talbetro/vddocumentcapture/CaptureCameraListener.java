/*
 * Feeds camera events into a DocumentCameraController, whose own controller is the capture
 * fragment. In pull mode each preview frame may be analysed, and the next frame is requested only
 * while analysisRunning is set. Full pictures go to processPicture. A camera error clears the
 * pending focus and retry work and restarts the camera, falling back to an error dialog if the
 * restart throws.
 */
package com.talbetro.vddocumentcapture;

import com.zenratro.camera.Camera;
import com.zenratro.camera.CameraAdapter;
import com.zenratro.camera.picture.Picture;
import com.zenratro.log.Log;
import com.zenratro.logger.Logger;
import com.zenratro.logger.VDLogger;

public final class CaptureCameraListener extends CameraAdapter {
  public final DocumentCameraController controller;

  public CaptureCameraListener(DocumentCameraController controller) {
    super();
    this.controller = controller;
  }

  @Override
  public final void onStarted(Camera camera) {
    camera.setPreviewMode(Camera.PreviewMode.PULL);
  }

  @Override
  public final void onPreviewStarted(Camera camera) {
    controller.applyCaptureParameters((CalculatingFpsAction) null);
  }

  @Override
  public final void onPreviewReady(Camera camera, Picture picture) {
    CalculationState state = controller.controller.currentDocumentState();
    // A frame is analysed only when capture is flagged, the picture has content and the state is
    // not CALCULATING_AWAITING.
    if (controller.captureFlag.get() && !picture.isEmpty() && state != CalculationState.CALCULATING_AWAITING) {
      controller.onPictureAnalyzed(picture, state);
    }
    if (controller.analysisRunning.get()) {
      camera.requestFrame();
    }
    // Every frame is recycled here, analysed or not, so the picture must not be kept past this
    // call.
    camera.recycle(picture);
  }

  @Override
  public final void onPictureReady(Camera camera, Picture result) {
    controller.processPicture(result);
  }

  @Override
  public final void onError(Camera camera, Camera.Error error) {
    CalculationState state = controller.controller.currentDocumentState();
    VDLogger.log(Logger.Tag.CAMERA_ERROR, "in state: %s", state.name());
    // The capture is disarmed and the delayed focus and retry callbacks are dropped, so none of
    // them fire against the camera being restarted.
    controller.readyToCapture.set(false);
    controller.focusHandler.removeCallbacksAndMessages(null);
    controller.retryHandler.removeCallbacksAndMessages(null);
    // Resetting attempts makes FocusRetryTask's switch start again from its first case after the
    // restart.
    controller.attempts = 0;
    try {
      FocusCompleteAction actionHandler = new FocusCompleteAction(controller, state);
      // The state read before the restart goes to FocusCompleteAction; any exception during the
      // restart is logged and the fragment shows its camera error dialog.
      controller.controller.restartCamera(actionHandler);
    } catch (Exception ex) {
      Log.e("n", ex);
      controller.controller.showCameraErrorDialog();
    }
  }
}
