/*
 * Routes each detection request to one of four injected sequence detectors, judged by the
 * requested object identifiers and their matching configurations. A request that names a passport
 * first goes to the passport detector. Otherwise a set whose configurations are all intelligent
 * goes to the intelligent detector, a partly intelligent set on the reverse side goes to the
 * rectangle detector, and anything else goes to the non-intelligent detector. The chosen detector
 * gets a copy of the request, with rectangle help overridden. Lifecycle calls fan out to all four
 * detectors.
 */
package com.zenratro.detect.obj.document

import com.zenratro.detect.ObjectConfigurationCollection
import com.zenratro.detect.ObjectIdentifierCollection
import com.zenratro.detect.Request
import com.zenratro.detect.sequence.SequenceObjectDetector
import com.zenratro.detect.sequence.SequentialDetectionResult
import com.zenratro.lib.entities.resources.Document
import com.zenratro.lib.entities.resources.Side
import com.zenratro.vdlibraryimageprocessing.CaptureType

class SmartDocumentAnalyzer(
    captureType: CaptureType,
    captureSide: Side,
    val configurationCollection: ObjectConfigurationCollection,
    val intelligentDetector: SequenceObjectDetector,
    val nonIntelligentDetector: SequenceObjectDetector,
    val passportDetector: SequenceObjectDetector,
    val rectangleDetector: SequenceObjectDetector
) : DocumentDetector(captureType, captureSide) {

    /**
     * Reset at the start of every request and set only in the all-intelligent branch, so it
     * describes the routing of the most recent request.
     */
    var intelligentDetection: Boolean = false

    override fun isIntelligent(): Boolean {
        return intelligentDetection
    }

    /**
     * Finishes the detectors in reverse of initialize's order; their results are ignored, so this
     * always reports true.
     */
    override fun finish(): Boolean {
        rectangleDetector.finish()

        passportDetector.finish()

        nonIntelligentDetector.finish()

        intelligentDetector.finish()

        return true
    }

    /**
     * Initializes every detector up front, whichever one later requests use; their results are
     * ignored, so this always reports true.
     */
    override fun initialize(): Boolean {
        rectangleDetector.initialize()

        passportDetector.initialize()

        nonIntelligentDetector.initialize()

        intelligentDetector.initialize()

        return true
    }

    override fun request(request: Request): SequentialDetectionResult {
        val objectIdentifiers: ObjectIdentifierCollection = request.objectIdentifierCollection
        val identifierBundle: List<String> = objectIdentifiers.elements
        val configurations: ObjectConfigurationCollection = configurationCollection.subset(identifierBundle)

        if (!objectIdentifiers.containsAnything) {
            throw IllegalArgumentException("You must pass at least one object identifier to this objectDetector.")
        }

        // Defaults to false, so the caller's rectangle-help setting passes through only when the
        // intelligent detector is chosen.
        var helpRequested = false
        intelligentDetection = false

        // Passports take priority; otherwise the choice depends on how many requested documents are intelligent.
        val chosenDetector: SequenceObjectDetector = if (Document.isPassport(identifierBundle.first())) {
            passportDetector
        } else {
            when {
                configurations.allIntelligent -> {
                    intelligentDetection = true
                    helpRequested = request.rectangleHelp

                    intelligentDetector
                }
                // A mixed set on any side other than REVERSE falls through to the non-intelligent
                // detector.
                configurations.atLeastOneIntelligent && captureSide == Side.REVERSE -> {
                    rectangleDetector
                }
                else -> {
                    nonIntelligentDetector
                }
            }
        }

        // Copies the caller's request and replaces only its rectangle-help flag before delegating.
        return chosenDetector.request(Request.Builder().copyFrom(request).rectangleHelp(helpRequested).build())
    }
}
