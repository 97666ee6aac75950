/*
 * Holds two result enums of the image processing, nested in an object so callers write
 * VDConstantDefinition.TemplateProximity or VDConstantDefinition.AnalysisType.
 */
package com.zenratro.vdlibraryimageprocessing

object VDConstantDefinition {

    /**
     * How the detected object stands against the place where it is expected.
     */
    enum class TemplateProximity {
        /**
         * The steps from EXTREMELY_FAR to EXTREMELY_CLOSE are declared in that order, so their
         * ordinals rise from 3 to 8.
         */
        NONE,
        NOT_FOUND,
        ERROR,
        EXTREMELY_FAR,
        FAR,
        MIDDLE_DISTANCE,
        CLOSE,
        VERY_CLOSE,
        EXTREMELY_CLOSE,
        NOT_CENTERED,
        CENTERED
    }

    /**
     * The analysis that found the object.
     */
    enum class AnalysisType {
        NONE,
        RECTANGLE_BOX_OBVERSE,
        RECTANGLE_BOX_REVERSE,
        TEMPLATE_OBVERSE,
        TEMPLATE_REVERSE,
        PASSPORT,
        FACE
    }
}
