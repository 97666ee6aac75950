/*
 * Starts document detection once the camera is up: it moves the capture fragment's state, hands
 * the camera to the fragment's detection controller and listens for its focus events. It then
 * builds and initializes the analyzers and detectors from the fragment's detector factory,
 * switches the preview to pull mode and applies the capture parameters. A change of camera
 * parameters only triggers a fresh layout of the fragment.
 */
package com.talbetro.vddocumentcapture;

import android.content.Context;

import com.zenratro.camera.Camera;
import com.zenratro.camera.CameraAdapter;
import com.zenratro.detect.obj.document.DefaultDocumentDetectorFactory;

public final class CaptureCameraAdapter extends CameraAdapter {
  public final DocumentCaptureFragment captureActivity;

  public CaptureCameraAdapter(DocumentCaptureFragment captureActivity) {
    this.captureActivity = captureActivity;
  }

  @Override
  public final void onStarted(Camera camera) {
    // Only SEARCHING_OBVERSE is moved on, to CALCULATING_AWAITING; a camera start in any other
    // state leaves the state as it is.
    if (captureActivity.currentDocumentState() == CalculationState.SEARCHING_OBVERSE) {
      captureActivity.setDocumentState(CalculationState.CALCULATING_AWAITING);
    }
    // The camera must be stored first: analyzer below is this same controller, and analyzer.camera
    // is used to set the preview mode after the detectors are built.
    captureActivity.detectionController.camera = camera;
    camera.addCameraListener(captureActivity.detectionController.focusCallback);

    DefaultDocumentDetectorFactory detectorFactory = captureActivity.createDetectorFactory();
    DocumentCaptureAnalyzer analyzer = captureActivity.detectionController;
    Context context = captureActivity.getContext().getApplicationContext();

    // The action handler is bound to this adapter and passed into CalculatingFpsAction, which
    // applyCaptureParameters receives.
    CameraActionHandler actionHandler = new CameraActionHandler(this);
    (analyzer.anyDocumentAnalyzer = detectorFactory.createAnyDocumentAnalyzer(context)).initialize();
    (analyzer.anyDocumentDetector = detectorFactory.createAnyDocumentDetector(context)).initialize();
    (analyzer.imageDocumentAnalyzer = detectorFactory.createImageDocumentAnalyzer(context)).initialize();
    (analyzer.smartDocumentAnalyzer = detectorFactory.createSmartDocumentAnalyzer(context)).initialize();
    (analyzer.imageDocumentDetector = detectorFactory.createImageDocumentDetector(context)).initialize();
    analyzer.camera.setPreviewMode(Camera.PreviewMode.PULL);
    analyzer.applyCaptureParameters(new CalculatingFpsAction(analyzer, actionHandler));
  }

  @Override
  public final void onParametersChanged(Camera camera) {
    captureActivity.updateLayout((Runnable) null);
  }
}
