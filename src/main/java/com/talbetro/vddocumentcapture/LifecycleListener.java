/*
 * Links the document capture fragment's lifecycle to its capture machinery. Configuration loads
 * before creation. The hardware-requirement and permission listeners are added on creation and
 * removed on destruction. Resuming marks the obverse side ready and starts the search. Pausing
 * does the reverse: it clears the ready and active flags, resets the overlay, detaches the camera
 * focus listener, finishes and drops all five object detectors, and stops the background handler.
 */
package com.talbetro.vddocumentcapture;

import android.os.Bundle;

import com.zenratro.camera.Camera;
import com.zenratro.detect.obj.ObjectDetector;
import com.zenratro.fragment.DasFragment;
import com.zenratro.fragment.FragmentLifecycleAdapter;
import com.zenratro.util.AppUtil;

public final class LifecycleListener extends FragmentLifecycleAdapter {

	public final DocumentCaptureFragment fragment;

	public LifecycleListener(final DocumentCaptureFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onBeforeCreated(final DasFragment source, final Bundle savedInstanceState) {
		fragment.loadConfiguration();
	}

	@Override
	public final void onCreated(final DasFragment source, final Bundle savedInstanceState) {
		fragment.addHardwareRequirementListener(fragment.frameTask);
		fragment.addCapturePermissionListener(fragment.stateIdleTask);
	}

	@Override
	public final void onResumed(final DasFragment source) {
		fragment.obverseReady.set(true);
		fragment.beginSearch();
	}

	@Override
	public final void onPaused(final DasFragment source) {
		fragment.obverseReady.set(false);
		fragment.fragmentActive.set(false);
		// The display state is set to -1 while the overlay's monitor is held. The rectangle view
		// is redrawn outside the lock afterwards, with the reference region and display size.
		synchronized (fragment.overlayView) {
			fragment.overlayView.displayState.set(-1);
		}
		fragment.overlayView.updateRectangleView(fragment.getActivity(), fragment.referenceRegion, fragment.displaySize);

		// Detach from the camera and release every object detector.
		final DocumentCaptureAnalyzer controller = fragment.detectionController;
		// The camera may be null if none was obtained. Each detector may be null too, which is why
		// every release is guarded.
		final Camera camera = controller.camera;
		if (camera != null) {
			camera.removeCameraListener(controller.focusCallback);
		}
		final ObjectDetector anyDocumentDetector = controller.anyDocumentDetector;
		if (anyDocumentDetector != null) {
			anyDocumentDetector.finish();
		}
		// Each detector field is set to null after finish. A later pause then skips finish for it,
		// and no finished detector stays referenced for reuse.
		controller.anyDocumentDetector = null;
		final ObjectDetector anyDocumentAnalyzer = controller.anyDocumentAnalyzer;
		if (anyDocumentAnalyzer != null) {
			anyDocumentAnalyzer.finish();
		}
		controller.anyDocumentAnalyzer = null;
		final ObjectDetector imageDocumentDetector = controller.imageDocumentDetector;
		if (imageDocumentDetector != null) {
			imageDocumentDetector.finish();
		}
		controller.imageDocumentDetector = null;
		final ObjectDetector imageDocumentAnalyzer = controller.imageDocumentAnalyzer;
		if (imageDocumentAnalyzer != null) {
			imageDocumentAnalyzer.finish();
		}
		controller.imageDocumentAnalyzer = null;
		final ObjectDetector smartDocumentAnalyzer = controller.smartDocumentAnalyzer;
		if (smartDocumentAnalyzer != null) {
			smartDocumentAnalyzer.finish();
		}
		controller.smartDocumentAnalyzer = null;
		// The background handler stops only after every detector has been finished.
		fragment.backgroundHandler.stop();
	}

	@Override
	public final void onDestroyed(final DasFragment source) {
		fragment.removeCapturePermissionListener(fragment.stateIdleTask);
		fragment.removeHardwareRequirementListener(fragment.frameTask);
		// A null token removes all pending callbacks and messages on each handler, so no posted
		// work runs after the fragment is destroyed.
		fragment.handler.removeCallbacksAndMessages(null);
		fragment.timerHandler.removeCallbacksAndMessages(null);
		fragment.handler.removeCallbacksAndMessages(null);
		fragment.dialogWrapper = AppUtil.dismiss(fragment.dialogWrapper);
	}
}
