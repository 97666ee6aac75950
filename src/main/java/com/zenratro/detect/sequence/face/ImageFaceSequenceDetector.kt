/*
 * Face capture outside the document pipeline. It reuses only the setup, FPS, warm-up and result
 * visitors and does detection and scoring inline. Every frame runs the spatial detector, but a
 * face is scored only after warm-up and when analyze is set. The centered count then holds the
 * current run of consecutive CLOSE frames, and the target run length is derived from the measured
 * FPS.
 */
package com.zenratro.detect.sequence.face

import com.zenratro.detect.Request
import com.zenratro.detect.sequence.SequenceObjectDetector
import com.zenratro.detect.sequence.SequentialDetectionResult
import com.zenratro.detect.sequence.context.ImageFaceSequentialAnalysisContext
import com.zenratro.detect.sequence.context.visitor.FpsVisitor
import com.zenratro.detect.sequence.context.visitor.IterationInitializerVisitor
import com.zenratro.detect.sequence.context.visitor.SequentialResultVisitor
import com.zenratro.detect.sequence.context.visitor.WarmupVisitor
import com.zenratro.detect.spatial.SpatialObjectDetector
import com.zenratro.util.FpsCalculator
import com.zenratro.vdlibraryimageprocessing.VDConstantDefinition.AnalysisType
import com.zenratro.vdlibraryimageprocessing.VDConstantDefinition.TemplateProximity
import kotlin.math.ceil
import kotlin.math.hypot
import kotlin.math.max

/**
 * Follows a face over the preview frames. A frame is good (CLOSE) when the face fills enough of
 * the viewport and is near its centre; the face counts as found once it has stayed good for
 * [ImageFaceSequentialAnalysisContext.timeForPicture] seconds of frames.
 */
class ImageFaceSequenceDetector(
    private val context: ImageFaceSequentialAnalysisContext,
    private val spatialObjectDetector: SpatialObjectDetector,
    fpsCalculator: FpsCalculator
) : SequenceObjectDetector {

    private val initializerVisitor = IterationInitializerVisitor()
    private val fpsVisitor = FpsVisitor(fpsCalculator)
    private val warmupVisitor = WarmupVisitor()
    private val resultVisitor = SequentialResultVisitor()

    override fun initialize(): Boolean = spatialObjectDetector.initialize()

    override fun finish(): Boolean = spatialObjectDetector.finish()

    override fun request(request: Request): SequentialDetectionResult {
        context.accept(initializerVisitor.request(request))
        context.accept(fpsVisitor)
        context.accept(warmupVisitor)
        // Chosen per request, so a tightness of "tight" in any letter case applies the tight
        // fraction to that frame only.
        context.minimumFaceFraction =
            if (request.tightness.equals(TIGHT, ignoreCase = true)) context.minimumFaceFractionTight
            else context.minimumFaceFractionNormal
        // Detection runs even during warm-up, so the returned result always carries this frame's
        // detection.
        val result = spatialObjectDetector.request(request)
        context.detectionResult = result
        // Before warm-up ends, score, progress and proximity are left untouched.
        if (context.isWarmupEndReached() && context.analyze) {
            context.proximity = proximityOf(request)
            val score = context.score
            // Any frame that is not CLOSE sets centered back to 0, so centered counts an unbroken
            // run. Unlike AbstractScorekeeper, it tolerates no lost frames.
            score.total++
            if (context.proximity == TemplateProximity.CLOSE) score.centered++ else score.centered = 0
            // A frame rate that is not finite or not positive, as before it has been measured,
            // falls back to 1.
            val fps = context.fps.takeIf { it.isFinite() && it > 0.0 } ?: 1.0
            // Example: timeForPicture 1.5 at 20 fps gives ceil(30.0) = 30 frames, and at the
            // fallback 1 fps it gives 2. The result is never below 1.
            val requiredFrames = max(1.0, ceil(context.timeForPicture * fps)).toInt()
            // Updated on every frame, so the target follows the measured frame rate.
            score.updateRequiredHits(requiredFrames)
            // centered is capped at requiredHits, so progress does not pass progressMax. For
            // example, 15 of 30 with progressMax 100 gives 50.0.
            context.progress = context.progressMax * score.centered.coerceAtMost(score.requiredHits) / score.requiredHits
            // Recomputed on every scored frame, so it returns to false when the run breaks.
            context.objectDetected = score.centered >= score.requiredHits
            // analysisType changes only on a detection and otherwise keeps its earlier value.
            if (context.objectDetected) context.analysisType = AnalysisType.FACE
        }
        context.accept(resultVisitor)
        return requireNotNull(context.result)
    }

    private fun proximityOf(request: Request): TemplateProximity {
        // No face gives NOT_FOUND, which resets the run.
        val face = context.detectionResult?.candidate?.takeIf { it.isNotEmpty() } ?: return TemplateProximity.NOT_FOUND
        // Without a usable viewport, any face counts as CLOSE and relativeDistanceToCenter is not
        // updated.
        val viewport = request.viewport?.takeIf { it.isNotEmpty() } ?: return TemplateProximity.CLOSE
        // Face size is judged by width alone: a 300 px face in a 1000 px viewport gives 0.3.
        val fraction = face.dimensions.x / viewport.dimensions.x
        val offset = face.center() - viewport.center()
        // Each axis is divided by its own viewport dimension before hypot, so an offset of (100,
        // 0) in a 1000×2000 viewport gives 0.1.
        context.relativeDistanceToCenter = hypot(offset.x / viewport.dimensions.x, offset.y / viewport.dimensions.y)
        return when {
            // Centring is tested before size, so an off-centre face is NOT_CENTERED even when it
            // is also too small.
            context.relativeDistanceToCenter > context.maximumFaceDistanceToCenter -> TemplateProximity.NOT_CENTERED
            fraction < context.minimumFaceFraction -> TemplateProximity.EXTREMELY_FAR
            else -> TemplateProximity.CLOSE
        }
    }

    private companion object {
        const val TIGHT = "tight"
    }
}
