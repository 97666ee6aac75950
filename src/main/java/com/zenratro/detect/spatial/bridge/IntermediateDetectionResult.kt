package com.zenratro.detect.spatial.bridge

import com.zenratro.math.geometry.Rectangle

/**
 * Class representing the intermediate detection result.
 *
 * @property[candidates]  The candidates to be the document detected.
 * @property[underExposureValue]  The computed under-exposure value, useful to detect under-exposed
 * images.
 * @property[overExposureValue]  The computed over-exposure value, useful to detect over-exposed
 * images.
 * @property[outOfFocusValue]  The computed out-of-focus value, useful to detect out-of-focus
 * images.
 * @property[lightBlobs]  The computed light blobs in the image's background, useful to detect areas
 * likely to be luminaires, light reflections or other sources of light that may obscure the
 * document.
 * @property[cameraFlashes] The computed blobs in the image that can be potentially flashes from
 * the camera, in case it may affect the detection quality.
 */
class IntermediateDetectionResult {
    /**
     * The lists are created once and refilled in place, so a caller holding a reference sees later
     * updates.
     */
    val candidates = mutableListOf<Rectangle>()
    /**
     * Positive infinity marks a measurement that has not been set yet.
     */
    var underExposureValue = Double.POSITIVE_INFINITY
    var overExposureValue = Double.POSITIVE_INFINITY
    var outOfFocusValue = Double.POSITIVE_INFINITY
    val lightBlobs = mutableListOf<Rectangle>()
    val cameraFlashes = mutableListOf<Rectangle>()

    /**
     * Sets the under-exposure value.
     *
     * @param[underExposureValue]  The value.
     */
    fun putUnderExposureValue(underExposureValue: Double) {
        this.underExposureValue = underExposureValue
    }

    /**
     * Sets the over-exposure value.
     *
     * @param[overExposureValue]  The value.
     */
    fun putOverExposureValue(overExposureValue: Double) {
        this.overExposureValue = overExposureValue
    }

    /**
     * Sets the out-of-focus value.
     *
     * @param[outOfFocusValue]  The value.
     */
    fun putOutOfFocusValue(outOfFocusValue: Double) {
        this.outOfFocusValue = outOfFocusValue
    }

    /**
     * Sets the camera flashes.
     *
     * @param[results]  The result, collected as groups of four values per rectangle.
     */
    fun setCameraFlashes(results: IntArray) = parseResult(cameraFlashes, results)

    /**
     * Sets the candidates.
     *
     * @param[results]  The result, collected as groups of four values per rectangle.
     */
    fun setCandidates(results: IntArray) = parseResult(candidates, results)

    /**
     * Sets the light blobs.
     *
     * @param[results]  The result, collected as groups of four values per rectangle.
     */
    fun setLightBlobs(results: IntArray) = parseResult(lightBlobs, results)

    private fun parseResult(list: MutableList<Rectangle>, results: IntArray) {
        // Each call replaces the previous contents rather than appending to them.
        list.clear()

        // Values are read in groups of four, each group forming one rectangle; for example, an
        // array of 8 values yields 2 rectangles. A length that is not a multiple of four makes the
        // last group read past the end and throw, after the earlier rectangles have already been
        // added. An empty array leaves the list empty.
        for (i in 0..results.lastIndex step 4) {
            list.add(Rectangle(results[i], results[i + 1], results[i + 2], results[i + 3]))
        }
    }
}
