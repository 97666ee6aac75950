/*
 * Immutable per-frame detection request, created only through its Builder. The Builder starts from
 * defaults, can copy an existing request, then overrides single fields. Each built request gets
 * its own copy of the identifier list wrapped in an ObjectIdentifierCollection, so reusing or
 * changing a builder after build() does not affect earlier requests.
 */
package com.zenratro.detect

import com.zenratro.graphics.Frame
import com.zenratro.math.geometry.Rectangle

/**
 * A detection request for one frame.
 *
 * @property frame The image to analyse.
 * @property viewport The part of the frame shown to the user, in frame coordinates.
 * @property referenceObject Where the object is expected, in frame coordinates.
 * @property objectIdentifierCollection The objects to look for.
 * @property mirrored Whether the frame is mirrored (front camera).
 * @property detectLightBlobs Whether light reflections are searched for too.
 * @property rectangleHelp Whether rectangle detection may help the intelligent detection.
 * @property outOfFocusDetectionEnabled Whether the frame is checked for blur.
 * @property tightness How tight the face must fit its guide ("tight" or "loose").
 * @property analyze Whether the sequence detectors analyse this frame.
 * @property detectionMode The technique to use, for detectors that offer several.
 */
class Request private constructor(
    val frame: Frame?,
    val viewport: Rectangle?,
    val referenceObject: Rectangle?,
    val objectIdentifierCollection: ObjectIdentifierCollection,
    val mirrored: Boolean,
    val detectLightBlobs: Boolean,
    val rectangleHelp: Boolean,
    val outOfFocusDetectionEnabled: Boolean,
    val tightness: String?,
    val analyze: Boolean,
    val detectionMode: DetectionMode
) {

    /**
     * Defaults are no frame, viewport or reference, no identifiers, no tightness and
     * DetectionMode.NONE. Every flag is false except analyze, which is true.
     */
    class Builder {
        private var frame: Frame? = null
        private var viewport: Rectangle? = null
        private var referenceObject: Rectangle? = null
        private var objectIdentifiers: List<String> = emptyList()
        private var mirrored = false
        private var detectLightBlobs = false
        private var rectangleHelp = false
        private var outOfFocusDetectionEnabled = false
        private var tightness: String? = null
        private var analyze = true
        private var detectionMode = DetectionMode.NONE

        /**
         * Each setter returns the builder for chaining and may be called in any order before
         * build(); a later call overwrites an earlier one.
         */
        fun frame(value: Frame?) = apply { frame = value }
        fun viewport(value: Rectangle?) = apply { viewport = value }
        fun referenceObject(value: Rectangle?) = apply { referenceObject = value }
        /**
         * map builds a new list, so later changes to the caller's list do not reach the builder.
         */
        fun objectIdentifiers(value: List<String>) = apply { objectIdentifiers = value.map { it.toString() } }
        fun mirrored(value: Boolean) = apply { mirrored = value }
        fun detectLightBlobs(value: Boolean) = apply { detectLightBlobs = value }
        fun rectangleHelp(value: Boolean) = apply { rectangleHelp = value }
        fun outOfFocusDetectionEnabled(value: Boolean) = apply { outOfFocusDetectionEnabled = value }
        fun tightness(value: String?) = apply { tightness = value }
        fun analyze(value: Boolean) = apply { analyze = value }
        fun detectionMode(value: DetectionMode) = apply { detectionMode = value }

        /**
         * Copies every field, so copyFrom(old).analyze(false).build() gives the same request with
         * analysis switched off. The identifier list is taken as is and copied only at build().
         */
        fun copyFrom(request: Request) = apply {
            frame = request.frame
            viewport = request.viewport
            referenceObject = request.referenceObject
            objectIdentifiers = request.objectIdentifierCollection.elements
            mirrored = request.mirrored
            detectLightBlobs = request.detectLightBlobs
            rectangleHelp = request.rectangleHelp
            outOfFocusDetectionEnabled = request.outOfFocusDetectionEnabled
            tightness = request.tightness
            analyze = request.analyze
            detectionMode = request.detectionMode
        }

        /**
         * toList() copies the identifiers again, so requests built from one builder never share a
         * list.
         */
        fun build() = Request(
            frame, viewport, referenceObject, ObjectIdentifierCollection(objectIdentifiers.toList()),
            mirrored, detectLightBlobs, rectangleHelp, outOfFocusDetectionEnabled, tightness, analyze,
            detectionMode
        )
    }
}
