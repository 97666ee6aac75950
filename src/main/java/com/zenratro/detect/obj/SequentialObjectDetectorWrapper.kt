/*
 * Adapts a SequenceObjectDetector to the ObjectDetector interface, passing finish, initialize and
 * request straight through, while isIntelligent reports the flag fixed at construction instead of
 * asking the wrapped detector.
 */
package com.zenratro.detect.obj

import com.zenratro.detect.Request
import com.zenratro.detect.sequence.SequenceObjectDetector
import com.zenratro.detect.sequence.SequentialDetectionResult

class SequentialObjectDetectorWrapper(
  private val intelligent: Boolean,
  private val sequentialObjectDetector: SequenceObjectDetector
) : ObjectDetector<SequentialDetectionResult> {

  override fun finish(): Boolean = sequentialObjectDetector.finish()

  override fun initialize(): Boolean = sequentialObjectDetector.initialize()

  override fun request(request: Request): SequentialDetectionResult =
    sequentialObjectDetector.request(request)

  override fun isIntelligent(): Boolean = intelligent
}
