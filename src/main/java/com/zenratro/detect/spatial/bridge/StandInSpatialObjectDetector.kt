/*
 * Stand-in for the image detection algorithms (not in this tree): the document, passport and face
 * detectors analyse pixels with native image processing that this project doesn't have. The
 * stand-in doesn't look at the pixels: it reports the object where the capture expects it (the
 * reference object, else the viewport, else the whole frame), with its geometric analysis, no
 * light blobs and no blur. A frame that is missing or has no size gives an empty result.
 */
package com.zenratro.detect.spatial.bridge

import com.zenratro.detect.Request
import com.zenratro.detect.spatial.GeometricAnalysisBuilder
import com.zenratro.detect.spatial.SpatialDetectionResult
import com.zenratro.detect.spatial.SpatialObjectDetector
import com.zenratro.math.geometry.Rectangle
import com.zenratro.math.geometry.Vector2

/**
 * One geometricAnalysisBuilder serves every call; request locks it so that concurrent requests
 * can't interleave their result, referenceObject, viewport and build steps.
 */
abstract class StandInSpatialObjectDetector(
    private val geometricAnalysisBuilder: GeometricAnalysisBuilder
) : SpatialObjectDetector {

    /**
     * Holds no resources, so both initialize and finish always report success.
     */
    override fun initialize(): Boolean = true

    override fun finish(): Boolean = true

    /**
     * Where the object is assumed to be in a frame of the given size when the request names no
     * place for it.
     */
    protected open fun defaultCandidate(frameSize: Vector2): Rectangle = Rectangle(Vector2.ZERO, frameSize)

    override fun request(request: Request): SpatialDetectionResult {
        val frame = request.frame ?: return SpatialDetectionResult.Builder().build()
        val frameSize = frame.dimensions.toPoint()
        if (frameSize.area() <= 0.0) return SpatialDetectionResult.Builder().build()

        // Empty rectangles count as absent, so an empty viewport or reference object falls through
        // to the next choice.
        val viewport = request.viewport?.takeIf { it.isNotEmpty() }
        val reference = request.referenceObject?.takeIf { it.isNotEmpty() }
        // Example: in a 640×480 frame with no reference and a 100×50 viewport at (10,10), the
        // candidate is that viewport. With neither, defaultCandidate gives (0,0) with size
        // 640×480.
        val candidate = reference ?: viewport ?: defaultCandidate(frameSize)
        // The builder is stateful and shared, so all four calls must run together under its lock.
        // Without a reference, the candidate itself serves as the reference.
        val analysis = synchronized(geometricAnalysisBuilder) {
            geometricAnalysisBuilder.result(candidate)
            geometricAnalysisBuilder.referenceObject(reference ?: candidate)
            // Without a viewport, the whole frame stands in as the viewport.
            geometricAnalysisBuilder.viewport(viewport ?: Rectangle(Vector2.ZERO, frameSize))
            geometricAnalysisBuilder.build()
        }
        return SpatialDetectionResult.Builder()
            .candidate(candidate)
            .geometricAnalysis(analysis)
            .build()
    }
}
