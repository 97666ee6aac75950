/*
 * Routes each request to one of two sequence detectors: the passport detector when the request
 * names exactly one object and it is a passport, and the rectangle detector otherwise. Both
 * detectors are started and stopped together, and the Boolean results of their own initialize and
 * finish calls are ignored.
 */
package com.zenratro.detect.obj.document

import com.zenratro.detect.Request
import com.zenratro.detect.obj.ObjectDetector
import com.zenratro.detect.sequence.SequenceObjectDetector
import com.zenratro.detect.sequence.SequentialDetectionResult
import com.zenratro.lib.entities.resources.Document

class AnyDocumentAnalyzer(
  val passportDetector: SequenceObjectDetector,
  val rectangleDetector: SequenceObjectDetector
) : ObjectDetector<SequentialDetectionResult> {

  override fun finish(): Boolean {
    rectangleDetector.finish()
    passportDetector.finish()
    return true
  }

  override fun initialize(): Boolean {
    rectangleDetector.initialize()
    passportDetector.initialize()
    return true
  }

  override fun request(request: Request): SequentialDetectionResult {
    val objectIdentifierCollection = request.objectIdentifierCollection
    require(objectIdentifierCollection.containsAnything) {
      "You must pass at least one object identifier to this objectDetector."
    }
    val elements = objectIdentifierCollection.elements
    val passport = Document.isPassport(elements.first())
    // Two identifiers with a passport first still go to the rectangle detector.
    val detector =
      if (objectIdentifierCollection.containsOne && passport) passportDetector
      else rectangleDetector
    return detector.request(request)
  }

  override fun isIntelligent(): Boolean = false
}
