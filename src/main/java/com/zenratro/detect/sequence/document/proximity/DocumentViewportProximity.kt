/*
 * Classifies one detection by the geometric analysis already stored in the spatial result,
 * checking centring before size. The Builder can change only the centre limit; the area bands
 * always keep their defaults.
 */
package com.zenratro.detect.sequence.document.proximity

import com.zenratro.detect.spatial.SpatialDetectionResult
import com.zenratro.vdlibraryimageprocessing.VDConstantDefinition.TemplateProximity

/**
 * Tells how a detected document stands against the place where it is expected, from the
 * geometric analysis of the detection: not found, off centre, too far (smaller), too close
 * (larger) or centered.
 *
 * @property maximumCenterDistance Largest distance between the centres, relative to the
 * reference diagonal, that still counts as centred.
 * Area thresholds are relative differences between the detected and the expected area.
 */
class DocumentViewportProximity private constructor(
    val maximumCenterDistance: Double,
    val extremelyFarArea: Double,
    val farArea: Double,
    val middleDistanceArea: Double,
    val closeArea: Double,
    val veryCloseArea: Double,
    val extremelyCloseArea: Double
) {

    fun calculate(detectionResult: SpatialDetectionResult): TemplateProximity {
        // An empty candidate returns NOT_FOUND before the analysis is read.
        if (!detectionResult.candidate.isNotEmpty()) return TemplateProximity.NOT_FOUND
        val analysis = detectionResult.geometricAnalysis
        val area = analysis.relativeAreaDelta
        // The order of checks settles any overlap: off-centre beats any size, far bands are tested
        // before close bands, and anything from middleDistanceArea to closeArea is CENTERED. With
        // the defaults, a delta of -0.2 misses -0.6 and -0.35 but is below -0.15, so
        // MIDDLE_DISTANCE. A delta of 0.4 is not above 0.5 but is above 0.3, so VERY_CLOSE. A
        // delta of 0.1 is CENTERED.
        return when {
            // With the default 0.15, centres more than 15% of the reference diagonal apart are
            // NOT_CENTERED whatever the size.
            analysis.relativeDistanceToFocusPoint1D > maximumCenterDistance -> TemplateProximity.NOT_CENTERED
            area < extremelyFarArea -> TemplateProximity.EXTREMELY_FAR
            area < farArea -> TemplateProximity.FAR
            area < middleDistanceArea -> TemplateProximity.MIDDLE_DISTANCE
            area > extremelyCloseArea -> TemplateProximity.EXTREMELY_CLOSE
            area > veryCloseArea -> TemplateProximity.VERY_CLOSE
            area > closeArea -> TemplateProximity.CLOSE
            else -> TemplateProximity.CENTERED
        }
    }

    class Builder {
        private var maximumCenterDistance = 0.15
        /**
         * The delta is (detected − expected) / expected, so -0.6 means the detected area is 40% of
         * the expected one and 0.5 means 150%.
         */
        private var extremelyFarArea = -0.6
        private var farArea = -0.35
        private var middleDistanceArea = -0.15
        private var closeArea = 0.15
        private var veryCloseArea = 0.3
        private var extremelyCloseArea = 0.5

        fun maximumCenterDistance(value: Double) = apply { maximumCenterDistance = value }

        fun build() = DocumentViewportProximity(
            maximumCenterDistance, extremelyFarArea, farArea, middleDistanceArea, closeArea, veryCloseArea,
            extremelyCloseArea
        )
    }
}
