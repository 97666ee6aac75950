package com.zenratro.detect.sequence.context

import com.zenratro.detect.DetectableObjectConfiguration
import com.zenratro.detect.DetectionMode
import com.zenratro.detect.spatial.SpatialObjectDetector
import com.zenratro.detect.spatial.bridge.SpatialObjectDetectorFactory

/**
 * Interface to be implemented to create the complex analysis context, which is modified during the sequence.
 *
 * @property captureMaxFrameCount The maximum number of frames to perform the capturing process.
 * @property captureTime The time where the capture must take place.
 * @property centeredMaxFrameCount The maximum number of frames to perform the capturing process.
 * @property centeredTime The time where the captured object must be centered.
 * @property detectionMode The current detection mode.
 * @property detectionModeIndex The current detection mode index.
 * @property documentDetectorElement The current [DocumentDetectorElement].
 * @property documentDetectorFactory The [SpatialObjectDetectorFactory] to create document detectors.
 * @property documentIds The configured [DetectableObjectConfiguration] IDs.
 * @property documentMap A collection to store the configured [DetectableObjectConfiguration] with its corresponding
 * [SpatialObjectDetector] instances.
 * @property lastDetectionMode The last detection mode at the last frame.
 */
interface DocumentSequentialAnalysisContext : SequentialAnalysisContext {
    /**
     * Index of the active entry in the detection mode sequence; the mode itself is kept separately
     * in detectionMode.
     */
    var detectionModeIndex: Int

    /**
     * Null until a document detector element has been chosen for the current frame.
     */
    var documentDetectorElement: DocumentDetectorElement?

    var documentDetectorFactory: SpatialObjectDetectorFactory?

    val documentIds: MutableList<String>

    /**
     * Position within documentIds of the document currently being tried.
     */
    var documentIndex: Int

    /**
     * Keyed by configuration ID; finalizeDocumentList finishes the cascade and template detectors
     * held here and then clears the map.
     */
    val documentMap: MutableMap<String, DocumentDetectorElement>

    var detectionMode: DetectionMode

    /**
     * Null before any frame has been processed, so a first comparison with detectionMode cannot
     * match.
     */
    var lastDetectionMode: DetectionMode?

    var captureMaxFrameCount: Double

    /**
     * Held as Double, like captureMaxFrameCount, so it can be compared directly with the Double
     * time values.
     */
    var centeredMaxFrameCount: Double

    val captureTime: Double

    val centeredTime: Double

    /**
     * Data class to store all the necessary elements to perform engine/mode specific detections with a document.
     *
     * @property id The Id of the configuration.
     * @property configuration The [DetectableObjectConfiguration] used for this object.
     * @property cascadeDetector The [SpatialObjectDetector] to use when
     * [DetectableObjectConfiguration.isCascadeEnabled] is true.
     * @property rectangleDetector The [SpatialObjectDetector] to use in rectangle detection.
     * @property templateDetector The [SpatialObjectDetector] to use when
     * [DetectableObjectConfiguration.isTemplateDetectionEnabled] is true.
     */
    data class DocumentDetectorElement(
            val id: String,
            val configuration: DetectableObjectConfiguration,
            var cascadeDetector: SpatialObjectDetector? = null,
            var rectangleDetector: SpatialObjectDetector,
            var templateDetector: SpatialObjectDetector? = null
    )
}
