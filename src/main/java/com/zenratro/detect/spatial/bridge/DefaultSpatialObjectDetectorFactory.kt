package com.zenratro.detect.spatial.bridge

import android.content.Context
import com.zenratro.detect.DetectableObjectConfiguration
import com.zenratro.detect.spatial.GeometricAnalysisBuilder
import com.zenratro.detect.spatial.ReferenceObjectGeometricAnalysisBuilder
import com.zenratro.detect.spatial.SpatialObjectDetector
import com.zenratro.graphics.Frame
import com.zenratro.math.geometry.Vector2

/**
 * Base implementation of the [SpatialObjectDetectorFactory] interface.
 *
 * @property[geometricAnalysisBuilder]  The [GeometricAnalysisBuilder] used in every spatial object
 * detector created by this factory for analyzing the result.
 *
 * @constructor Creates a [DefaultSpatialObjectDetectorFactory] with the given parameters.
 *
 * @param[geometricAnalysisBuilder]  The [GeometricAnalysisBuilder] used in every spatial object
 * detector created by this factory for analyzing the result.
 */
class DefaultSpatialObjectDetectorFactory(
    val geometricAnalysisBuilder: GeometricAnalysisBuilder =
        ReferenceObjectGeometricAnalysisBuilder()
) : SpatialObjectDetectorFactory {

    /**
     * Creates a [CascadeSpatialObjectDetector] for the current document.
     *
     * @param[context]  The context.
     * @param[configuration]  The specific configuration for the detectable object.
     *
     * @return  The [CascadeSpatialObjectDetector].
     *
     * @throws[IllegalArgumentException]  If `configuration` parameter is null or
     * [configuration.cascadeDetectionCapable][DetectableObjectConfiguration.cascadeDetectionCapable]
     * is `false`, or the
     * [configuration.getCascadeFile()][DetectableObjectConfiguration.cascadeFile] parameter is null
     * or has no data.
     */
    override fun createCascadeSpatialObjectDetector(
        context: Context?,
        configuration: DetectableObjectConfiguration?
    ): SpatialObjectDetector {
        // The null check comes first so that the run block below sees a non-null configuration; a
        // null configuration fails with IllegalArgumentException rather than a
        // NullPointerException.
        require(configuration != null) {
            "The configuration parameter is required."
        }

        // Inside run, unqualified names such as scale, neighbours and documentId resolve to the
        // configuration, while geometricAnalysisBuilder resolves to this factory's property.
        return configuration.run {
            require(cascadeDetectionCapable) {
                "The configuration of document \"$documentId\" does not support a cascade " +
                        "detector."
            }

            // Copying the property into a local val lets the compiler smart-cast it to non-null
            // after the check, which it cannot do for a property read each time.
            val cascadeFile = cascadeFile

            require(cascadeFile != null) {
                "The cascadeFile parameter can't be null for document \"$documentId\"."
            }

            // An empty cascade file is rejected here so the builder never receives a file with no
            // contents.
            require(cascadeFile.length > 0) {
                "Cascade file $cascadePath has no contents."
            }

            // The divisor pairs become dimension factors as (width, height) vectors, so swapping
            // the order of the two arguments would swap the axes.
            CascadeSpatialObjectDetector.Builder()
                .cascadeFile(cascadeFile)
                .geometricAnalysisBuilder(geometricAnalysisBuilder)
                .maxDimensionFactor(Vector2(maxDivisorWidth, maxDivisorHeight))
                .minDimensionFactor(Vector2(minDivisorWidth, minDivisorHeight))
                .neighbors(neighbours)
                .scale(scale)
                .widthTransformationFactor(widthTransformationFactor)
                .heightTransformationFactor(heightTransformationFactor)
                .xTransformationFactor(xTransformationFactor)
                .yTransformationFactor(yTransformationFactor)
                .build()
        }
    }

    /**
     * Creates a [PassportSpatialObjectDetector] for the current document.
     *
     * @param[context]  The context.
     * @param[configuration]  The specific configuration for the detectable object.
     *
     * @return  The [PassportSpatialObjectDetector].
     */
    override fun createPassportSpatialObjectDetector(
        context: Context?,
        configuration: DetectableObjectConfiguration?
    ): SpatialObjectDetector = PassportSpatialObjectDetector.Builder()
        .geometricAnalysisBuilder(geometricAnalysisBuilder)
        .build()

    /**
     * Creates a [RectangleSpatialObjectDetector] for the current document.
     *
     * @param[context]  The context.
     * @param[configuration]  The specific configuration for the detectable object.
     *
     * @return  The [RectangleSpatialObjectDetector].
     */
    override fun createRectangleSpatialObjectDetector(
        context: Context?,
        configuration: DetectableObjectConfiguration?
    ): SpatialObjectDetector {
        // The context and configuration are ignored here, so this detector is built only from the
        // factory's geometric analysis builder.
        return RectangleSpatialObjectDetector.Builder()
            .geometricAnalysisBuilder(geometricAnalysisBuilder)
            .build()
    }

    /**
     * Creates a [TemplateSpatialObjectDetector] for the current document.
     *
     * @param[context]  The context.
     * @param[configuration]  The specific configuration for the detectable object.
     *
     * @return  The [TemplateSpatialObjectDetector].
     *
     * @throws[IllegalArgumentException]  If the `configuration` parameter is null, or the
     * [configuration.getTemplate()][DetectableObjectConfiguration.template] parameter is null.
     */
    override fun createTemplateSpatialObjectDetector(
        context: Context?,
        configuration: DetectableObjectConfiguration?
    ): SpatialObjectDetector {
        require(configuration != null) {
            "The configuration parameter is required."
        }

        return configuration.run {
            // A local copy lets the null check below smart-cast the template to non-null.
            val template = template

            require(template != null) {
                "The template parameter can't be null for document \"$documentId\"."
            }

            // The template is converted to an RGBA frame before building, even when isGray is set;
            // grayscale handling is left to the detector.
            val frame = Frame.createRgb(template)

            // The configuration's minScore is passed as the maximum threshold value, so the two
            // names differ but carry the same number.
            TemplateSpatialObjectDetector.Builder()
                .geometricAnalysisBuilder(geometricAnalysisBuilder)
                .grayscale(isGray)
                .pyramidRange(pyramidRange)
                .pyramidFactor(pyramidFactor)
                .minimumFactor(minimumFactor)
                .roiFactor(roiFactor)
                .thresholdMaximumValue(minScore)
                .thresholdArea(thresholdArea)
                .previousMargin(previousMargin)
                .widthTransformationFactor(widthTemplateTransformationFactor)
                .heightTransformationFactor(heightTemplateTransformationFactor)
                .xTransformationFactor(xTemplateTransformationFactor)
                .yTransformationFactor(yTemplateTransformationFactor)
                .template(frame)
                .build()
        }
    }
}
