/*
 * Declares one creation method per detection technique; each takes a nullable Context and
 * configuration and returns a SpatialObjectDetector, and how that detector is built is left to
 * implementations.
 */
package com.zenratro.detect.spatial.bridge

import android.content.Context
import com.zenratro.detect.DetectableObjectConfiguration
import com.zenratro.detect.spatial.SpatialObjectDetector

/**
 * Creates the spatial detectors of each detection technique.
 */
interface SpatialObjectDetectorFactory {
    /**
     * Both parameters are nullable, so every implementation must accept null for either of them.
     */
    fun createCascadeSpatialObjectDetector(context: Context?, configuration: DetectableObjectConfiguration?): SpatialObjectDetector

    fun createPassportSpatialObjectDetector(context: Context?, configuration: DetectableObjectConfiguration?): SpatialObjectDetector

    fun createRectangleSpatialObjectDetector(context: Context?, configuration: DetectableObjectConfiguration?): SpatialObjectDetector

    fun createTemplateSpatialObjectDetector(context: Context?, configuration: DetectableObjectConfiguration?): SpatialObjectDetector
}
