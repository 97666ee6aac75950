/*
 * Bundles what detecting one side of one object needs: the parameters read from resources plus the
 * classifier text and template image. Defaults let an identifier alone yield a configuration. The
 * capability flags come from which data is present, the tuning values are read through from the
 * parameters, and getAvailableDetectionModes turns the flags into an ordered list of techniques.
 */
package com.zenratro.detect

import android.graphics.Bitmap
import com.zenratro.lib.entities.resources.DetectionParameters

/**
 * Everything needed to detect one side of one object: the detection parameters of its resources
 * and the classifier (cascade) and template data they name.
 *
 * @property documentId Identifier of the object.
 * @property parameters Detection parameters of the side.
 * @property cascadePath Name of the cascade classifier resource, if any.
 * @property cascadeFile Contents of the cascade classifier, if any.
 * @property template Template image of the side, if any.
 */
class DetectableObjectConfiguration(
    val documentId: String,
    val parameters: DetectionParameters = DetectionParameters(documentId = documentId),
    val cascadePath: String? = parameters.cascadeName,
    val cascadeFile: String? = null,
    val template: Bitmap? = null
) {
    /**
     * A cascade path alone is not enough: the contents must be non-null and non-empty. A
     * configuration built from an identifier alone has neither cascade contents nor a template, so
     * it is neither cascade- nor template-capable.
     */
    val cascadeDetectionCapable: Boolean get() = !cascadeFile.isNullOrEmpty()
    val templateDetectionCapable: Boolean get() = template != null

    /** Same as [cascadeDetectionCapable]. */
    val isCascadeEnabled: Boolean get() = cascadeDetectionCapable
    /** Same as [templateDetectionCapable]. */
    val isTemplateDetectionEnabled: Boolean get() = templateDetectionCapable

    /**
     * An object is detected "intelligently" when it can be recognised by a classifier or a
     * template, not only by its rectangular shape.
     */
    val isIntelligent: Boolean get() = cascadeDetectionCapable || templateDetectionCapable

    /**
     * These getters read the parameters on every access and cache nothing.
     */
    val scale: Double get() = parameters.scale
    val neighbours: Int get() = parameters.neighbours
    val minDivisorWidth: Double get() = parameters.minDivisorWidth
    val minDivisorHeight: Double get() = parameters.minDivisorHeight
    val maxDivisorWidth: Double get() = parameters.minDivisorWidthVideo
    val maxDivisorHeight: Double get() = parameters.minDivisorHeightVideo
    val widthTransformationFactor: Double get() = parameters.widthTransformFactorXml
    val heightTransformationFactor: Double get() = parameters.heightTransformFactorXml
    val xTransformationFactor: Double get() = parameters.xTransformFactorXml
    val yTransformationFactor: Double get() = parameters.yTransformFactorXml
    val isGray: Boolean get() = parameters.isGray
    val pyramidRange: Int get() = parameters.pyramidRange
    val pyramidFactor: Double get() = parameters.pyramidFactor
    val minimumFactor: Double get() = parameters.minFactorImgTemplate
    val roiFactor: Double get() = parameters.roiFactor
    val minScore: Double get() = parameters.minScore
    val thresholdArea: Int get() = parameters.thresholdArea
    val previousMargin: Int get() = parameters.prevMargin
    val widthTemplateTransformationFactor: Double get() = parameters.widthTransformFactorTemplate
    val heightTemplateTransformationFactor: Double get() = parameters.heightTransformFactorTemplate
    val xTemplateTransformationFactor: Double get() = parameters.xTransformFactorTemplate
    val yTemplateTransformationFactor: Double get() = parameters.yTransformFactorTemplate

    /**
     * The detection modes to try, in order: classifier, template, then rectangle when allowed.
     * Never empty: without any technique the list holds [DetectionMode.NONE].
     */
    fun getAvailableDetectionModes(rectangleDetectionCapable: Boolean): List<DetectionMode> {
        // The order of the checks below is the order of preference. With a cascade, no template
        // and rectangle allowed, the result is XML then RECTANGLE; with nothing, it is NONE alone.
        // A new list is built on each call.
        val modes = mutableListOf<DetectionMode>()
        if (cascadeDetectionCapable) modes.add(DetectionMode.XML)
        if (templateDetectionCapable) modes.add(DetectionMode.TEMPLATE)
        if (rectangleDetectionCapable) modes.add(DetectionMode.RECTANGLE)
        if (modes.isEmpty()) modes.add(DetectionMode.NONE)
        return modes
    }
}
