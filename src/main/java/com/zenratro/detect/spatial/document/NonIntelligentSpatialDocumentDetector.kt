package com.zenratro.detect.spatial.document

import com.zenratro.detect.DetectionMode
import com.zenratro.detect.DetectionRequestException
import com.zenratro.detect.Request
import com.zenratro.detect.spatial.SpatialDetectionResult
import com.zenratro.detect.spatial.SpatialObjectDetector
import com.zenratro.lang.AggregateException

/**
 * A [SpatialObjectDetector] implementation that delegates detection to a
 * [CascadeSpatialObjectDetector], a [TemplateSpatialObjectDetector] or a
 * [RectangleSpatialObjectDetector], depending on the detection mode of each request.
 *
 * @property[cascadeSpatialObjectDetector]  The [SpatialObjectDetector] implementation for the
 * detection of documents using the cascade classifiers and the matrix of pixels within the provided
 * frame.
 * @property[rectangleDetector]  The [SpatialObjectDetector] implementation for the detection of
 * documents using the sides detection and the matrix of pixels within the provided frame.
 * @property[templateSpatialObjectDetector]  The [SpatialObjectDetector] implementation for the
 * detection of documents using templates and the matrix of pixels within the provided frame.
 */
class NonIntelligentSpatialDocumentDetector private constructor(
    val cascadeSpatialObjectDetector: SpatialObjectDetector,
    val rectangleDetector: SpatialObjectDetector,
    val templateSpatialObjectDetector: SpatialObjectDetector
) : SpatialObjectDetector {

    /**
     * Finishes the detector and frees up resources.
     *
     * @return  `true` if the detector has been finished successfully and `false` otherwise.
     *
     * @throws[AggregateException] If any [Exception] is thrown while finishing.
     */
    override fun finish(): Boolean {
        val exceptions = mutableListOf<Exception>()
        val succeed: Boolean

        // All three detectors are finished in turn whatever happens to the others; each failure is
        // recorded and reported together once all three have run.
        val succeeded1 = try {
            cascadeSpatialObjectDetector.finish()
        } catch (e: Exception) {
            exceptions.add(e)
            false
        }

        val succeeded2 = try {
            rectangleDetector.finish()
        } catch (e: Exception) {
            exceptions.add(e)
            false
        }

        val succeeded3 = try {
            templateSpatialObjectDetector.finish()
        } catch (e: Exception) {
            exceptions.add(e)
            false
        }

        // The combined result is true only if all three finished normally and returned true.
        succeed = succeeded1 && succeeded2 && succeeded3

        // Throwing here discards the boolean result whenever at least one detector threw.
        if (exceptions.isNotEmpty()) {
            throw AggregateException(exceptions)
        }

        return succeed
    }

    /**
     * Initializes the detector.
     *
     * @return  `true` if the detector has been initialized successfully and `false` otherwise.
     *
     * @throws[AggregateException] If any [Exception] is thrown while initializing.
     */
    override fun initialize(): Boolean {
        val exceptions = mutableListOf<Exception>()
        val succeed: Boolean

        // All three detectors are initialized in turn, with failures collected instead of ending
        // the sequence early.
        val succeeded1 = try {
            cascadeSpatialObjectDetector.initialize()
        } catch (e: Exception) {
            exceptions.add(e)
            false
        }

        val succeeded2 = try {
            rectangleDetector.initialize()
        } catch (e: Exception) {
            exceptions.add(e)
            false
        }

        val succeeded3 = try {
            templateSpatialObjectDetector.initialize()
        } catch (e: Exception) {
            exceptions.add(e)
            false
        }

        // A detector that threw counts as false in the combined result.
        succeed = succeeded1 && succeeded2 && succeeded3

        // The aggregated exception is raised only after every detector has had its initialization
        // attempt.
        if (exceptions.isNotEmpty()) {
            throw AggregateException(exceptions)
        }

        return succeed
    }

    /**
     * Indicates the detectors to perform a new object detection on the current frame, with the
     * given request.
     *
     * @param[request]  The additional request.
     *
     * @return  The [SpatialObjectDetector] result.
     *
     * @throws[DetectionRequestException] If any [Exception] is thrown while requesting.
     */
    override fun request(request: Request): SpatialDetectionResult {
        val detectionMode = request.detectionMode

        return try {
            // Each mode goes to exactly one detector; any mode other than these three produces an
            // empty result.
            when (detectionMode) {
                DetectionMode.XML -> cascadeSpatialObjectDetector.request(request)
                DetectionMode.TEMPLATE -> templateSpatialObjectDetector.request(request)
                DetectionMode.RECTANGLE -> rectangleDetector.request(request)
                else -> SpatialDetectionResult.Builder().build()
            }
        } catch (e: Exception) {
            // Exceptions from any delegate are wrapped in a single exception type for callers.
            throw DetectionRequestException(e)
        }
    }

    /**
     * Builder class responsible for encapsulating the construction process of
     * [NonIntelligentSpatialDocumentDetector] objects.
     *
     * @property[templateSpatialObjectDetector]  The [SpatialObjectDetector] implementation for the
     * detection of documents using templates and the matrix of pixels within the provided frame.
     * @property[cascadeSpatialObjectDetector]  The [SpatialObjectDetector] implementation for the
     * detection of documents using the cascade classifiers and the matrix of pixels within the
     * provided frame.
     * @property[rectangleSpatialObjectDetector] The [SpatialObjectDetector] implementation for the
     * detection of documents using the sides detection and the matrix of pixels within the provided
     * frame.
     *
     * @constructor Creates an empty [NonIntelligentSpatialDocumentDetector.Builder].
     */
    class Builder(
        var rectangleSpatialObjectDetector: SpatialObjectDetector? = null,
        var templateSpatialObjectDetector: SpatialObjectDetector? = null,
        var cascadeSpatialObjectDetector: SpatialObjectDetector? = null
    ) {

        /**
         * Sets the [SpatialObjectDetector].
         *
         * @param[cascadeSpatialObjectDetector]  The [SpatialObjectDetector] implementation for the
         * detection of documents using the cascade classifiers and the matrix of pixels within the
         * provided frame.
         *
         * @return  The same [NonIntelligentSpatialDocumentDetector.Builder] instance for chained
         * calls.
         */
        fun cascadeSpatialObjectDetector(cascadeSpatialObjectDetector: SpatialObjectDetector):
                NonIntelligentSpatialDocumentDetector.Builder {
            this.cascadeSpatialObjectDetector = cascadeSpatialObjectDetector

            return this
        }

        /**
         * Sets the [SpatialObjectDetector].
         *
         * @param[rectangleSpatialObjectDetector] The [SpatialObjectDetector] implementation for the
         * detection of documents using the sides detection and the matrix of pixels within the
         * provided frame.
         *
         * @return  The same [NonIntelligentSpatialDocumentDetector.Builder] instance for chained
         * calls.
         */
        fun rectangleSpatialObjectDetector(rectangleSpatialObjectDetector: SpatialObjectDetector):
                NonIntelligentSpatialDocumentDetector.Builder {
            this.rectangleSpatialObjectDetector = rectangleSpatialObjectDetector

            return this
        }

        /**
         * Sets the [SpatialObjectDetector].
         *
         * @param[templateSpatialObjectDetector]  The [SpatialObjectDetector] implementation for the
         * detection of documents using templates and the matrix of pixels within the provided
         * frame.
         *
         * @return  The same [NonIntelligentSpatialDocumentDetector.Builder] instance for chained
         * calls.
         */
        fun templateSpatialObjectDetector(templateSpatialObjectDetector: SpatialObjectDetector):
                NonIntelligentSpatialDocumentDetector.Builder {
            this.templateSpatialObjectDetector = templateSpatialObjectDetector

            return this
        }

        /**
         * Creates an [NonIntelligentSpatialDocumentDetector] instance based on the current builder
         * configuration.
         *
         * @return The built [NonIntelligentSpatialDocumentDetector] object.
         */
        fun build(): NonIntelligentSpatialDocumentDetector {
            // Local copies of the mutable properties allow smart casts after the null checks
            // below.
            val cascadeSpatialObjectDetector = cascadeSpatialObjectDetector
            val rectangleSpatialObjectDetector = rectangleSpatialObjectDetector
            val templateSpatialObjectDetector = templateSpatialObjectDetector

            // All three detectors are required; the first one missing stops the build with
            // IllegalArgumentException.
            require(cascadeSpatialObjectDetector != null) {
                "The cascade objectDetector can't be null."
            }

            require(rectangleSpatialObjectDetector != null) {
                "The rectangle objectDetector can't be null."
            }

            require(templateSpatialObjectDetector != null) {
                "The template objectDetector can't be null."
            }

            // The order of the arguments follows the constructor (cascade, rectangle, template),
            // which differs from the order of the builder's own properties.
            return NonIntelligentSpatialDocumentDetector(
                cascadeSpatialObjectDetector,
                rectangleSpatialObjectDetector,
                templateSpatialObjectDetector
            )
        }
    }
}
