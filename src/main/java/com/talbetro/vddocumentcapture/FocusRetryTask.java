package com.talbetro.vddocumentcapture;

import com.zenratro.logger.Logger;
import com.zenratro.logger.VDLogger;

/**
 * Retries focus handling in escalating steps chosen by the attempt count; when no picture is in
 * progress, it takes one straight away.
 */
public final class FocusRetryTask implements Runnable {
  public final DocumentCameraController controller;

  public FocusRetryTask(DocumentCameraController controller) {
    this.controller = controller;
  }

  @Override
  public final void run() {
    if (!controller.takingPicture.get()) {
      controller.takePicture(0);
    } else {
      switch (controller.attempts) {
        case 1: //first attempt: cancel the focus
          controller.cancelFocus();
          break;
        case 2: //second attempt: stop auto focus, then take the picture
          controller.camera.stopAutoFocus(new TakePictureAction(controller));
          break;
        case 3: //third attempt: stop the focus and reset
          controller.stopFocusAndReset();
          break;
        // Attempt counts of 0 or above 3 also fall through to here.
        default://Last iteration, just call takePicture
          VDLogger.log(Logger.Tag.FOCUS_ATTEMPT, "Last attempt to takePicture.");
          controller.takePicture(0);
          break;
      }
    }
  }
}
