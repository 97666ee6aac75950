/*
 * Base type for sequential document detectors that carry the capture type and side they work on.
 * The wrap factory builds an anonymous subclass that forwards finish, initialize and request to a
 * given SequenceObjectDetector. That subclass reports intelligence from the intelligent argument,
 * which defaults to false, rather than from the detector.
 */
package com.zenratro.detect.obj.document

import com.zenratro.detect.Request
import com.zenratro.detect.obj.ObjectDetector
import com.zenratro.detect.sequence.SequenceObjectDetector
import com.zenratro.detect.sequence.SequentialDetectionResult
import com.zenratro.lib.entities.resources.Side
import com.zenratro.vdlibraryimageprocessing.CaptureType

abstract class DocumentDetector(
  val captureType: CaptureType,
  val captureSide: Side
) : ObjectDetector<SequentialDetectionResult> {

  companion object {
    fun wrap(
      sequentialObjectDetector: SequenceObjectDetector,
      captureType: CaptureType,
      captureSide: Side,
      intelligent: Boolean = false
    ): ObjectDetector<SequentialDetectionResult> = object : DocumentDetector(captureType, captureSide) {
      override fun finish(): Boolean = sequentialObjectDetector.finish()
      override fun initialize(): Boolean = sequentialObjectDetector.initialize()
      override fun request(request: Request): SequentialDetectionResult =
        sequentialObjectDetector.request(request)

      override fun isIntelligent(): Boolean = intelligent
    }
  }
}
