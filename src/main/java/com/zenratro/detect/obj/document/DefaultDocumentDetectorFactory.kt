/*
 * Builds the detectors of a document capture for one side: single-frame detectors for the taken
 * picture and sequence analyzers for the preview. Per-document configurations are read from the
 * resources database once, lazily, and shared by every detector this factory builds from them.
 * Each sequence detector gets its own score, scorekeeper and analysis context, built together and
 * handed the same instances. Every public detector is wrapped by SafeObjectDetector.
 */
package com.zenratro.detect.obj.document

import android.content.Context
import com.zenratro.detect.DetectableObjectConfiguration
import com.zenratro.detect.ObjectConfigurationCollection
import com.zenratro.detect.obj.ObjectDetector
import com.zenratro.detect.obj.SafeObjectDetector
import com.zenratro.detect.obj.SpatialObjectDetectorWrapper
import com.zenratro.detect.sequence.SafeSequenceObjectDetector
import com.zenratro.detect.sequence.SequenceObjectDetector
import com.zenratro.detect.sequence.SequentialDetectionResult
import com.zenratro.detect.sequence.context.UniversalSequentialAnalysisContext
import com.zenratro.detect.sequence.document.ComplexSequenceDocumentDetector
import com.zenratro.detect.sequence.document.analysis.RectangleSequentialAnalysis
import com.zenratro.detect.sequence.document.proximity.DocumentViewportProximity
import com.zenratro.detect.sequence.score.DocumentScorekeeper
import com.zenratro.detect.sequence.score.Score
import com.zenratro.detect.spatial.SpatialDetectionResult
import com.zenratro.detect.spatial.bridge.DefaultSpatialObjectDetectorFactory
import com.zenratro.lib.entities.resources.Side
import com.zenratro.log.ILibraryLogger
import com.zenratro.resource.AndroidResourcesUtil
import com.zenratro.resource.database.IBlockingResourcesDatabase
import com.zenratro.util.TemporalFpsCalculator
import com.zenratro.util.TimeProvider
import com.zenratro.vdlibraryimageprocessing.CaptureType
import com.zenratro.vdlibraryimageprocessing.VDConstantDefinition.AnalysisType

/**
 * Creates the detectors of a document capture for one side of the given documents. Every
 * detector is wrapped so that it must be initialized before use and finished once.
 *
 * @param documents The identifiers of the documents to look for.
 */
class DefaultDocumentDetectorFactory(
    val captureType: CaptureType,
    val captureSide: Side,
    val database: IBlockingResourcesDatabase,
    val logger: ILibraryLogger,
    documents: List<*>
) {
    /**
     * Elements of any type are turned into text, and a null element becomes the identifier "null".
     */
    val documentIds: List<String> = documents.map { it.toString() }

    private val spatialObjectDetectorFactory = DefaultSpatialObjectDetectorFactory()

    /**
     * Evaluated on first access, which happens when any method except createAnyDocumentDetector
     * builds its detector. The database is then queried once per identifier and the result reused.
     * Duplicate identifiers collapse to one entry.
     */
    private val configurations: ObjectConfigurationCollection by lazy {
        ObjectConfigurationCollection(documentIds.associateWith { createConfiguration(it) })
    }

    private fun createConfiguration(documentId: String): DetectableObjectConfiguration {
        val document = database.getDocumentById(documentId)
        // The capture side chooses between obverse and reverse data at every lookup below.
        val obverse = captureSide == Side.OBVERSE
        // A document missing from the database, or without data for this side, gets the
        // identifier-only configuration, which has neither cascade nor template.
        val parameters = (if (obverse) document?.obverse else document?.reverse)
            ?: return DetectableObjectConfiguration(documentId)
        val cascade = if (obverse) database.getObverseCascadeString(documentId) else database.getReverseCascadeString(documentId)
        val template = if (obverse) database.getObverseTemplateBytes(documentId) else database.getReverseTemplateBytes(documentId)
        // An empty cascade string becomes null, so the configuration is not cascade-capable. The
        // cascade path is taken from the side's parameters by default.
        return DetectableObjectConfiguration(
            documentId = documentId,
            parameters = parameters,
            cascadeFile = cascade.ifEmpty { null },
            template = AndroidResourcesUtil.bytesToBitmap(template)
        )
    }

    private fun createSequenceDetector(rectangleDetectionCapable: Boolean, passport: Boolean): SequenceObjectDetector {
        // The same Score instance is handed to the scorekeeper, the context and the detector; ten
        // hits are required.
        val score = Score(requiredHits = REQUIRED_HITS)
        val scorekeeper = DocumentScorekeeper(score)
        // Passport takes precedence over the side: a passport detector uses the passport analysis
        // on either side.
        val analysisType = when {
            passport -> AnalysisType.PASSPORT
            captureSide == Side.OBVERSE -> AnalysisType.RECTANGLE_BOX_OBVERSE
            else -> AnalysisType.RECTANGLE_BOX_REVERSE
        }
        // Progress runs to 100 and the threshold is the same 100; the warm-up lasts at most five
        // frames.
        val context = UniversalSequentialAnalysisContext(
            score = score,
            analysisType = analysisType,
            progressMax = PROGRESS_MAX,
            progressThreshold = PROGRESS_MAX,
            warmup = true,
            warmupMaxFrameCount = WARMUP_FRAMES
        )
        val analysis = RectangleSequentialAnalysis.Builder()
            .documentViewportProximity(DocumentViewportProximity.Builder().build())
            .scorekeeper(scorekeeper)
            .build()
        val detector = ComplexSequenceDocumentDetector(
            analysis = analysis,
            score = score,
            scorekeeper = scorekeeper,
            context = context,
            fpsCalculator = TemporalFpsCalculator(FPS_BUFFER_SIZE, FPS_TIMEOUT_MILLIS, TimeProvider.SYSTEM),
            spatialObjectDetectorFactory = spatialObjectDetectorFactory,
            objectConfigurationProvider = configurations,
            rectangleDetectionCapable = rectangleDetectionCapable,
            passport = passport
        )
        // The safe wrapper is given the same context as the detector it wraps.
        return SafeSequenceObjectDetector.Builder()
            .context(context)
            .sequenceObjectDetector(detector)
            .build()
    }

    /**
     * Position matters: callers destructure this list into intelligent, non-intelligent, passport
     * and rectangle detectors, so the first is the only one without rectangle detection. Every
     * call builds new instances, so two analyzers never share detector state.
     */
    private fun createImageAnalyzerDetectors() = listOf(
        createSequenceDetector(rectangleDetectionCapable = false, passport = false),
        createSequenceDetector(rectangleDetectionCapable = true, passport = false),
        createSequenceDetector(rectangleDetectionCapable = true, passport = true),
        createSequenceDetector(rectangleDetectionCapable = true, passport = false)
    )

    /**
     * Looks for any document: passports with the passport detector, anything else as a rectangle.
     */
    fun createAnyDocumentAnalyzer(context: Context): ObjectDetector<SequentialDetectionResult> =
        SafeObjectDetector.wrap(
            AnyDocumentAnalyzer(
                passportDetector = createSequenceDetector(rectangleDetectionCapable = true, passport = true),
                rectangleDetector = createSequenceDetector(rectangleDetectionCapable = true, passport = false)
            )
        )

    /**
     * Finds a rectangle in a single frame.
     */
    fun createAnyDocumentDetector(context: Context): ObjectDetector<SpatialDetectionResult> =
        SafeObjectDetector.wrap(
            SpatialObjectDetectorWrapper(false, spatialObjectDetectorFactory.createRectangleSpatialObjectDetector(context, null))
        )

    fun createImageDocumentAnalyzer(context: Context): ObjectDetector<SequentialDetectionResult> {
        // Destructuring follows the list order of createImageAnalyzerDetectors, so reordering that
        // list swaps the roles.
        val (intelligent, nonIntelligent, passport, rectangle) = createImageAnalyzerDetectors()
        return SafeObjectDetector.wrap(
            ImageDocumentAnalyzer(captureType, captureSide, configurations, intelligent, nonIntelligent, passport, rectangle)
        )
    }

    fun createSmartDocumentAnalyzer(context: Context): ObjectDetector<SequentialDetectionResult> {
        // Receives the same inputs in the same order as createImageDocumentAnalyzer; only the
        // analyzer class differs.
        val (intelligent, nonIntelligent, passport, rectangle) = createImageAnalyzerDetectors()
        return SafeObjectDetector.wrap(
            SmartDocumentAnalyzer(captureType, captureSide, configurations, intelligent, nonIntelligent, passport, rectangle)
        )
    }

    /**
     * Finds the document in a single frame (the taken picture).
     */
    fun createImageDocumentDetector(context: Context): ObjectDetector<SpatialDetectionResult> =
        SafeObjectDetector.wrap(ImageDocumentDetector(configurations, spatialObjectDetectorFactory))

    private companion object {
        // Ten hits per sequence detector, progress up to 100 and a warm-up of five frames. The FPS
        // values go to every TemporalFpsCalculator built here, together with the system clock.
        const val REQUIRED_HITS = 10
        const val PROGRESS_MAX = 100.0
        const val WARMUP_FRAMES = 5
        const val FPS_BUFFER_SIZE = 10
        const val FPS_TIMEOUT_MILLIS = 1000L
    }
}
