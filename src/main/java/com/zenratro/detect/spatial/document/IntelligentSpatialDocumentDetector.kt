package com.zenratro.detect.spatial.document

import com.zenratro.detect.DetectionMode
import com.zenratro.detect.DetectionRequestException
import com.zenratro.detect.Request
import com.zenratro.detect.spatial.SpatialDetectionResult
import com.zenratro.detect.spatial.SpatialObjectDetector
import com.zenratro.lang.AggregateException

/**
 * A [SpatialObjectDetector] implementation that delegates detection to a
 * [CascadeSpatialObjectDetector] or a [TemplateSpatialObjectDetector], depending on the detection
 * mode of each request.
 *
 * @property[cascadeSpatialObjectDetector]  The [SpatialObjectDetector] implementation for the
 * detection of documents using the cascade classifiers and the matrix of pixels within the provided
 * frame.
 * @property[templateSpatialObjectDetector]  The [SpatialObjectDetector] implementation for the
 * detection of documents using templates and the matrix of pixels within the provided frame.
 */
class IntelligentSpatialDocumentDetector private constructor(
    val cascadeSpatialObjectDetector: SpatialObjectDetector,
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
        // Both detectors are always finished, even if the first one throws, so a failure in one
        // never leaves the other holding its resources.
        val exceptions = mutableListOf<Exception>()
        val succeed: Boolean

        val succeeded1 = try {
            cascadeSpatialObjectDetector.finish()
        } catch (e: Exception) {
            exceptions.add(e)
            false
        }

        val succeeded2 = try {
            templateSpatialObjectDetector.finish()
        } catch (e: Exception) {
            exceptions.add(e)
            false
        }

        // Success requires both detectors; a detector that threw counts as false.
        succeed = succeeded1 && succeeded2

        // The exceptions are thrown only after both calls have run, so the aggregated error can
        // hold one or two causes and the boolean result is lost.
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

        // Both detectors are initialized even if the first fails, and their errors are collected
        // rather than stopping at the first one.
        val succeeded1 = try {
            cascadeSpatialObjectDetector.initialize()
        } catch (e: Exception) {
            exceptions.add(e)
            false
        }

        val succeeded2 = try {
            templateSpatialObjectDetector.initialize()
        } catch (e: Exception) {
            exceptions.add(e)
            false
        }

        succeed = succeeded1 && succeeded2

        // Any collected exception takes precedence over the combined boolean result.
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
            // A detection mode with no matching detector yields an empty result rather than an
            // error.
            when (detectionMode) {
                DetectionMode.XML -> cascadeSpatialObjectDetector.request(request)
                DetectionMode.TEMPLATE -> templateSpatialObjectDetector.request(request)
                else -> SpatialDetectionResult.Builder().build()
            }
        } catch (e: Exception) {
            // Every failure from a delegate is wrapped, so callers only need to catch
            // DetectionRequestException.
            throw DetectionRequestException(e)
        }
    }

    /**
     * Builder class responsible for encapsulating the construction process of
     * [IntelligentSpatialDocumentDetector] objects.
     *
     * @property[templateSpatialObjectDetector]  The [SpatialObjectDetector] implementation for the
     * detection of documents using templates and the matrix of pixels within the provided frame.
     * @property[cascadeSpatialObjectDetector]  The [SpatialObjectDetector] implementation for the
     * detection of documents using the cascade classifiers and the matrix of pixels within the
     * provided frame.
     *
     * @constructor Creates an empty [IntelligentSpatialDocumentDetector.Builder].
     */
    class Builder(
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
         * @return  The same [IntelligentSpatialDocumentDetector.Builder] instance for chained calls.
         */
        fun cascadeSpatialObjectDetector(cascadeSpatialObjectDetector: SpatialObjectDetector):
                IntelligentSpatialDocumentDetector.Builder {
            this.cascadeSpatialObjectDetector = cascadeSpatialObjectDetector

            return this
        }

        /**
         * Sets the [SpatialObjectDetector].
         *
         * @param[templateSpatialObjectDetector]  The [SpatialObjectDetector] implementation for the
         * detection of documents using templates and the matrix of pixels within the provided
         * frame.
         *
         * @return  The same [IntelligentSpatialDocumentDetector.Builder] instance for chained calls.
         */
        fun templateSpatialObjectDetector(templateSpatialObjectDetector: SpatialObjectDetector):
                IntelligentSpatialDocumentDetector.Builder {
            this.templateSpatialObjectDetector = templateSpatialObjectDetector

            return this
        }

        /**
         * Creates an [IntelligentSpatialDocumentDetector] instance based on the current builder
         * configuration.
         *
         * @return The built [IntelligentSpatialDocumentDetector] object.
         */
        fun build(): IntelligentSpatialDocumentDetector {
            // Local copies of the mutable builder properties let the null checks smart-cast them
            // and keep the checked values stable until construction.
            val cascadeSpatialObjectDetector = cascadeSpatialObjectDetector
            val templateSpatialObjectDetector = templateSpatialObjectDetector

            // Both detectors are mandatory; building with either one unset throws
            // IllegalArgumentException.
            require(cascadeSpatialObjectDetector != null) {
                "The cascade objectDetector can't be null."
            }

            require(templateSpatialObjectDetector != null) {
                "The template objectDetector can't be null."
            }

            return IntelligentSpatialDocumentDetector(
                cascadeSpatialObjectDetector, templateSpatialObjectDetector
            )
        }
    }
}
