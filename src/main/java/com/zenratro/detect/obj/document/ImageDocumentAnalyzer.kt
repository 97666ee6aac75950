/*
 * For each request, picks one of four sequence detectors from the first object identifier, the
 * configuration collection and the capture side, then forwards a copy of the request with its
 * rectangle-help flag set. The choice is stored in currentDetector, so isIntelligent reflects the
 * most recent request. All four detectors are initialized and finished together, ignoring their
 * results.
 */
package com.zenratro.detect.obj.document

import com.zenratro.detect.ObjectConfigurationCollection
import com.zenratro.detect.Request
import com.zenratro.detect.sequence.SequenceObjectDetector
import com.zenratro.detect.sequence.SequentialDetectionResult
import com.zenratro.lib.entities.resources.Document
import com.zenratro.lib.entities.resources.Side
import com.zenratro.vdlibraryimageprocessing.CaptureType

class ImageDocumentAnalyzer(
  captureType: CaptureType,
  captureSide: Side,
  val configurationCollection: ObjectConfigurationCollection,
  val intelligentDetector: SequenceObjectDetector,
  val nonIntelligentDetector: SequenceObjectDetector,
  val passportDetector: SequenceObjectDetector,
  val rectangleDetector: SequenceObjectDetector
) : DocumentDetector(captureType, captureSide) {

  /**
   * Starts as the non-intelligent detector, so isIntelligent is false before the first request.
   */
  var currentDetector: SequenceObjectDetector = nonIntelligentDetector

  override fun isIntelligent(): Boolean = currentDetector == intelligentDetector

  override fun finish(): Boolean {
    rectangleDetector.finish()
    passportDetector.finish()
    nonIntelligentDetector.finish()
    intelligentDetector.finish()
    return true
  }

  override fun initialize(): Boolean {
    rectangleDetector.initialize()
    passportDetector.initialize()
    nonIntelligentDetector.initialize()
    intelligentDetector.initialize()
    return true
  }

  override fun request(request: Request): SequentialDetectionResult {
    val objectIdentifierCollection = request.objectIdentifierCollection
    require(objectIdentifierCollection.containsAnything) {
      "You must pass at least one object identifier to this object detector."
    }
    val elements = objectIdentifierCollection.elements
    var rectangleHelp = false
    // Choose the detector from the document type, the configured intelligence and the capture side
    currentDetector = nonIntelligentDetector
    if (Document.isPassport(elements.first())) {
      currentDetector = passportDetector
    } else {
      if (configurationCollection.allIntelligent) {
        val containsMoreThanOne = objectIdentifierCollection.containsMoreThanOne
        val containsSimilarMxDocuments = objectIdentifierCollection.containsSimilarMxDocuments
        // On the obverse the intelligent detector is used even for several or similar documents,
        // and only here is the caller's rectangle-help flag kept.
        if (captureSide == Side.OBVERSE) {
          rectangleHelp = request.rectangleHelp
          currentDetector = intelligentDetector
        } else if (!containsMoreThanOne && !containsSimilarMxDocuments) {
          currentDetector = intelligentDetector
        }
      } else if (configurationCollection.atLeastOneIntelligent && captureSide == Side.REVERSE) {
        currentDetector = rectangleDetector
      }
    }
    // Every path except all-intelligent obverse sends rectangleHelp as false, overriding the
    // incoming request.
    val builder = Request.Builder()
      .copyFrom(request)
      .rectangleHelp(rectangleHelp)
    return currentDetector.request(builder.build())
  }
}
