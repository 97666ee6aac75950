/*
 * Adapts a SpatialObjectDetector to the ObjectDetector interface by forwarding finish, initialize
 * and request, while isIntelligent returns the constructor flag instead of querying the detector.
 */
package com.zenratro.detect.obj

import com.zenratro.detect.Request
import com.zenratro.detect.spatial.SpatialDetectionResult
import com.zenratro.detect.spatial.SpatialObjectDetector

class SpatialObjectDetectorWrapper(
  private val intelligent: Boolean,
  private val spatialObjectDetector: SpatialObjectDetector
) : ObjectDetector<SpatialDetectionResult> {

  override fun finish(): Boolean = spatialObjectDetector.finish()

  override fun initialize(): Boolean = spatialObjectDetector.initialize()

  override fun request(request: Request): SpatialDetectionResult =
    spatialObjectDetector.request(request)

  override fun isIntelligent(): Boolean = intelligent
}
