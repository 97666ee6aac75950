/*
 * Runs document detection on preview frames and turns each result into state changes and overlay
 * updates for the capture fragment. onPictureAnalyzed chooses its work from the current
 * CalculationState. In AWAIT_DOCUMENT a spatial detector looks for any candidate and moves on to
 * CALCULATING_FPS. In CALCULATING_FPS the sequential detector runs until it reports that warm-up
 * is complete. In detecting states its result is mapped to screen coordinates and sent to the
 * host. detectSequence picks the detector from advancedDetectionEnabled and the shared warmedUp
 * flag. It reads the viewport and reference object that updateVectorSpace caches, so
 * updateVectorSpace runs on each frame before detection.
 */
package com.talbetro.vddocumentcapture;

import android.graphics.Point;
import android.graphics.Rect;

import com.zenratro.bidicode.BidiCodeManager;
import com.zenratro.camera.Camera;
import com.zenratro.camera.parameter.Parameter;
import com.zenratro.camera.picture.Picture;
import com.zenratro.config.Configuration;
import com.zenratro.config.PropertyNameNotFoundException;
import com.zenratro.detect.Request;
import com.zenratro.detect.obj.ObjectDetector;
import com.zenratro.detect.sequence.SequentialDetectionResult;
import com.zenratro.detect.spatial.SpatialDetectionResult;
import com.zenratro.graphics.Dimension;
import com.zenratro.graphics.Frame;
import com.zenratro.graphics.ImageEncoding;
import com.zenratro.log.Log;
import com.zenratro.logger.Logger;
import com.zenratro.logger.VDLogger;
import com.zenratro.math.geometry.Matrix;
import com.zenratro.math.geometry.Rectangle;
import com.zenratro.math.geometry.VectorSpace;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class DocumentCaptureAnalyzer extends DocumentCameraController {
  /**
   * Shared with the creator; while advanced detection is on, it decides between the smart analyzer
   * (false) and the any-document analyzer (true).
   */
  public final AtomicBoolean warmedUp;

  /**
   * Shared with the creator; it is only ever raised here, on the first detecting frame that yields
   * a result.
   */
  public final AtomicBoolean analysisEnabled;

  public final AtomicBoolean documentFound;

  public boolean captureBrightsDetectionEnabled;

  public boolean brightsHelp;

  /**
   * True when the configured priority is "capture", ignoring case; it is passed to detection
   * requests as rectangle help.
   */
  public boolean capturePriority;

  public boolean advancedDetectionEnabled;

  /**
   * Assigned and initialized in CaptureCameraAdapter.onStarted; it serves only the AWAIT_DOCUMENT
   * candidate search.
   */
  public ObjectDetector anyDocumentDetector;

  public ObjectDetector imageDocumentDetector;

  public ObjectDetector anyDocumentAnalyzer;

  public ObjectDetector imageDocumentAnalyzer;

  public ObjectDetector smartDocumentAnalyzer;

  /**
   * Set by each detectSequence call to the detector it used, and null before the first call.
   */
  public ObjectDetector activeDetector;

  /**
   * Geometry from frame to viewfinder; updateVectorSpace rebuilds it together with viewport and
   * referenceObject under its lock, and detectSequence reads the two rectangles without locking.
   */
  public volatile VectorSpace vectorSpace = null;

  public volatile Rectangle viewport = null;

  public volatile Rectangle referenceObject = null;

  public BidiCodeManager bidiCodeManager;

  /**
   * Frames analysed since the last capture.
   */
  public volatile int frameCounter = 0;

  public DocumentCaptureAnalyzer(DocumentCaptureFragment captureFragment, DocumentCaptureFragment controller, AtomicBoolean cameraStatus, AtomicBoolean warmedUp, AtomicBoolean analysisEnabled, AtomicBoolean documentFound) {
    super(captureFragment, controller, cameraStatus);
    this.warmedUp = warmedUp;
    this.analysisEnabled = analysisEnabled;
    this.documentFound = documentFound;
  }

  /**
   * Fields are assigned in order, so a missing property throws after the earlier ones are already
   * set and leaves the later ones unchanged.
   */
  public final void applyConfiguration(Configuration configuration) throws PropertyNameNotFoundException {
    captureBrightsDetectionEnabled = configuration.getBoolean("capturebrightsdetectionenabled");
    brightsHelp = configuration.getBoolean("brightshelp");
    capturePriority = configuration.getString("priority").equalsIgnoreCase("capture");
    advancedDetectionEnabled = configuration.getBoolean("advanceddetectionenabled");
    configuration.getBoolean("advanceddetectiondeferred");
    // True for the front camera; detected rectangles are then mirrored horizontally before they
    // are drawn.
    useFixedFocus = configuration.getString("facing").equalsIgnoreCase("front");
    vibrateOnCapture = configuration.getBoolean("onpicturevibration");
    megapixels = configuration.getDouble("megapixels");
    debugMode = configuration.getBoolean("showdocument");
    advancedDetectionEnabled = configuration.getBoolean("advanceddetectionenabled");
  }

  @Override
  public final void onPictureAnalyzed(Picture picture, CalculationState state) {
    // Set for every frame passed in, whatever the state; FocusRetryTask reads it to choose between
    // taking the picture at once and its attempt sequence.
    takingPicture.set(true);
    if (state.analyzing) {
      boolean intelligent;
      if (state == CalculationState.AWAIT_DOCUMENT) {
        Frame currFrame = picture.toFrame();
        boolean mirrored = false;
        List<String> objectIdentifiers = controller.documentSequence.clone();
        VectorSpace vectorSpace = updateVectorSpace(currFrame.getDimensions());
        Matrix dToV = vectorSpace.viewfinderSpace();
        Rectangle viewport = vectorSpace.getViewfinder().times(dToV);
        Rectangle referenceObject = vectorSpace.getReferenceObject().times(dToV);
        // A frame counts as mirrored only when it is not YUV-encoded and comes from the front
        // camera.
        if (currFrame.getEncoding() != ImageEncoding.YUV && camera.getFacing() == Camera.Facing.FRONT) {
          mirrored = true;
        }
        Request request = new Request.Builder().frame(currFrame).viewport(viewport).referenceObject(referenceObject).objectIdentifiers(objectIdentifiers).mirrored(mirrored).build();
        SpatialDetectionResult spatialResult = null;
        try {
          spatialResult = (SpatialDetectionResult) anyDocumentDetector.request(request);
        } catch (Exception ex) {
          Log.e("e", ex);
        }
        // If the detector throws, the frame is dropped and the state stays AWAIT_DOCUMENT for the
        // next frame.
        if (spatialResult == null) {
          return;
        }
        Rectangle spatialRect = spatialResult.getCandidate();
        // Any non-empty candidate is enough to start FPS calibration; its position is not used.
        if (spatialRect.isNotEmpty()) { //await document
          controller.setDocumentState(CalculationState.CALCULATING_FPS);
        }
      } else if (state == CalculationState.CALCULATING_FPS) {
        boolean capturePriority = this.capturePriority;
        if (!picture.isEmpty()) {
          Frame currFrame = picture.toFrame();
          Dimension frameDimensions = currFrame.getDimensions();
          VectorSpace vectorSpace = updateVectorSpace(frameDimensions);

          try {
            // Light-blob detection is off during calibration, so no light blobs are requested yet.
            SequentialDetectionResult result = detectSequence(picture, capturePriority, false);
            double currentFps = result.getFps();
            VDLogger.log(Logger.Tag.FPS, "%.4f", currentFps);

            // Until the detector reports that warm-up is complete, the state stays CALCULATING_FPS
            // and the next frame runs this branch again.
            if (result.getWarmupComplete()) {
              host.resetSearchState();
            }
          } catch (Exception ex) {
            Log.e("e", ex);
          }
        }
      } else if (state.detecting) {
        boolean capturePriority = this.capturePriority;
        boolean brightsHelp = this.brightsHelp;
        if (!picture.isEmpty()) {
          Frame currFrame = picture.toFrame();
          Dimension frameDimensions = currFrame.getDimensions();
          VectorSpace vectorSpace = updateVectorSpace(frameDimensions);
          // The inverse maps detector coordinates back to viewfinder (screen) space for drawing.
          Matrix vToD = vectorSpace.viewfinderSpace().inverse();

          SequentialDetectionResult result = null;
          try {
            result = detectSequence(picture, capturePriority, brightsHelp);
          } catch (Exception ex) {
            Log.e("e", ex);
          }

          if (result == null) {
            return;
          }
          SpatialDetectionResult spatialResult = result.getSpatialDetectionResult();
          Rectangle spatialRect = spatialResult.getCandidate();
          boolean spatialDetected = spatialRect.isNotEmpty();
          if (spatialDetected) {
            spatialRect = spatialRect.times(vToD);
          }

          double currentFps = result.getFps();
          // Math.round gives the nearest whole value, so a progress of 42.5 is posted as 43.
          int progress = (int) Math.round(result.getProgress());
          VDLogger.log(Logger.Tag.FPS, "%.4f", currentFps);
          host.postDistance(progress);
          host.onTemplateProximity(result.getProximity());

          if (spatialResult.getLightBlobDetected()) {
            List<Rectangle> lightBlobs = spatialResult.getLightBlobs();
            ArrayList<Rect> rectBlobs = new ArrayList<>();
            for (Rectangle rect : lightBlobs) {
              // Each light blob is mapped to screen space one by one, and the host gets the whole
              // list at once.
              rectBlobs.add(rect.times(vToD).toRect());
            }
            host.onCandidatesUpdated(rectBlobs);
          }

          String boundariesDetected = result.getObjectData();
          if (!boundariesDetected.isEmpty()) {
            // Non-empty object data is forwarded as a list with one element.
            host.onDetectionResult(Arrays.asList(new String[]{boundariesDetected}));
          }

          if (result.getObjectDetected()) {
            host.onDocumentDetected(result.getAnalysisType());
          }

          // Both flags go from false to true only once; later frames leave them set.
          documentFound.compareAndSet(false, true);
          analysisEnabled.compareAndSet(false, true);

          // This is read after detectSequence, which has just assigned activeDetector for this
          // frame.
          intelligent = activeDetector.isIntelligent();

          // With no candidate, intelligent detectors get an overlay update built with null, and
          // the drawn rectangle is cleared.
          if (!spatialDetected) {
            VDLogger.log(Logger.Tag.ON_PREVIEW_FRAME, "Document not detected with progress: %d", progress);
            if (intelligent) {
              synchronized (controller) {
                controller.runOnUiThread(new OverlayUpdateTask(controller, null));
              }
            }
            if (controller.drawRectangle) {
              controller.overlayView.setRectangle(null);
            }
          } else {
            VDLogger.log(Logger.Tag.ON_PREVIEW_FRAME, "Document detected with progress: %d", progress);
            Rect screenRect = spatialRect.toRect();
            if (useFixedFocus) {
              Point size = host.getCorrectedDisplaySize();
              int top = screenRect.top;
              // Mirroring about the display width: with a width of 1080 and a rectangle from 100
              // to 400, the result runs from 680 to 980, while top and bottom are kept.
              int left = size.x - screenRect.right;
              int bottom = screenRect.bottom;
              int right = size.x - screenRect.left;
              screenRect = new Rect(left, top, right, bottom);
            }
            if (controller.drawRectangle) {
              controller.overlayView.setRectangle(screenRect);
            }
            if (intelligent) {
              controller.updateRectangle(screenRect);
            }
          }
        }
      }
    }
  }

  /**
   * Whether the any-document analyzer is the active detector, that is advanced detection after
   * its warm-up: the capture then goes on looking for the document instead of moving on.
   */
  public final boolean getHasAnyDocumentDetection() {
    // False until detectSequence has run once, since activeDetector starts as null.
    return activeDetector != null && activeDetector == anyDocumentAnalyzer;
  }

  /**
   * The document was found: its picture is taken.
   */
  public final void onDocumentDetected() {
    requestCapture();
  }

  /**
   * Focuses and takes the picture of the document.
   */
  public final void requestCapture() {
    // The attempt count and readiness are set even with no camera; in that case nothing else
    // happens.
    attempts = 0;
    readyToCapture.set(true);
    if (camera == null) {
      return;
    }
    // Focus is switched to AUTO, and startFocusForCapture runs as the callback once that is
    // applied.
    applyFocusModes(Arrays.asList(Parameter.FocusMode.AUTO), this::startFocusForCapture);
  }

  public final SequentialDetectionResult detectSequence(Picture thePicture, boolean capturePriority, boolean brightsHelp) {
    boolean warmedUp = this.warmedUp.get();
    // Advanced and warmed up gives anyDocumentAnalyzer, advanced but not warmed up gives
    // smartDocumentAnalyzer, otherwise imageDocumentAnalyzer.
    activeDetector = ((advancedDetectionEnabled) ? (warmedUp) ? anyDocumentAnalyzer : smartDocumentAnalyzer : imageDocumentAnalyzer);

    Frame currFrame = thePicture.toFrame();
    List<String> objectIdentifiers = controller.documentSequence.clone();

    // The viewport and reference object come from the last updateVectorSpace call; light blobs and
    // rectangle help follow the two flags passed in.
    Request request = new Request.Builder().frame(currFrame).viewport(viewport).referenceObject(referenceObject).objectIdentifiers(objectIdentifiers).detectLightBlobs(brightsHelp).rectangleHelp(capturePriority).mirrored(currFrame.getEncoding() != ImageEncoding.YUV && camera.getFacing() == Camera.Facing.FRONT).build();

    SequentialDetectionResult result = (SequentialDetectionResult) activeDetector.request(request);

    return result;
  }

  /**
   * Synchronized so that a rebuild replaces the vector space, viewport and reference object
   * together.
   */
  public final synchronized VectorSpace updateVectorSpace(Dimension frameDimensions) {
    Point correctedDisplaySize = host.getCorrectedDisplaySize();

    Rectangle dRectangle = Rectangle.from(frameDimensions.toPoint().toPoint());
    Rectangle landmarkRectangle = Rectangle.from(host.referenceRegion);
    Rectangle resizedFrameRectangle = Rectangle.from(correctedDisplaySize);
    // The space is rebuilt only when the frame size, reference region or display size differ; for
    // example, repeated 1280x720 frames on the same display reuse the cached space.
    if (vectorSpace == null || !(vectorSpace.getFrame().equals(dRectangle)) || !(vectorSpace.getReferenceObject().equals(landmarkRectangle))
        || !vectorSpace.getViewfinder().equals(resizedFrameRectangle)
    ) {
      vectorSpace = new VectorSpace.Builder().frame(dRectangle).viewfinder(resizedFrameRectangle).referenceObject(landmarkRectangle).build();
      Matrix dToV = vectorSpace.viewfinderSpace();
      viewport = vectorSpace.getViewfinder().times(dToV);
      referenceObject = vectorSpace.getReferenceObject().times(dToV);
    }

    return vectorSpace;
  }

}
