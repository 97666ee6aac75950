package com.zenratro.lib.entities.resources

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * This class contains the description and parameters necessary to identify the document and its face
 *
 * @param documentId identifier of the resource that contains parameters for detecting a document.
 * @param templateName name of the file that contains parameters for detecting the perimeter of a document
 * and finding a characteristic image.
 * @param cascadeName name of the file that contains parameters for detecting a face.
 * @param pyramidRange indicates where to begin scaling pyramid in the algorithm and how wide a range the user needs
 * to scale the image.
 * @param pyramidFactor indicates how much the image size is reduced at each increase of the scaling pyramid,
 * given by the factor pyramidFactor.
 * @param isGray set to true to run the algorithm in gray format or set to false to run in color.
 * @param roiFactor indicates the factor by which the region of interest changes.
 * @param minFactorImgTemplate indicates the minimum percentage of the document image.
 * @param thresholdArea indicates the accuracy of the range between the image and the template.
 * @param prevMargin in the domain 0 ~ 100 indicates the threshold to improve the center of alignment between
 * the image and the template. Keeping a low range may cause inferior edges to provide better accuracy using
 * [RectangleApproximation.KEEP_PREVIOUS].
 * For any other value, it determines the percentage of margin applied to the edges ROI image before using
 * [RectangleApproximation.KEEP_PREVIOUS].
 * @param rectangles once the edges search is finished and if this parameter is true, then the edges detected
 * are returned as rectangles, and in another way as quadrilateral figures.
 * @param scale indicates the scaling factor by how the image size is reduced at each increase of the scaling pyramid.
 * A scale of 1.05 while range is equal to 3 makes the algorithm sweep over the image for sizes 100, 105, 110, 115 and 120.
 * @param minDivisorHeight it divides the face region of interest in the document using this parameter and the
 * same parameter for the width.
 * @param minDivisorWidth it divides the face region of interest in the document using this parameter and the
 * same parameter for the height.
 * @param minDivisorSize face region of interest in the document, the size and new location of which depends on
 * how much it has been scaled. A higher scale value will make the algorithm work on a smaller size.
 * @param minDivisorHeightVideo it divides the video frame using this parameter and the same parameter for the width.
 * @param minDivisorWidthVideo it divides the video frame using this parameter and the same parameter for the height.
 * @param neighbours sets the minimum number of rectangles detected for recognizing a face.
 * @param minScore sets the minimum score a face must have to be recognized.
 * @param xTransformFactorXml multiplication factor of the face X coordinate in the document obtained for each frame in [DocumentDefinedEntryViewListener][com.zenratro.lib.DocumentDefinedEntryViewListener].
 * @param yTransformFactorXml multiplication factor of the face Y coordinate in the document obtained for each frame in [DocumentDefinedEntryViewListener][com.zenratro.lib.DocumentDefinedEntryViewListener].
 * @param widthTransformFactorXml multiplication factor of the face width in the document obtained for each frame in [DocumentDefinedEntryViewListener][com.zenratro.lib.DocumentDefinedEntryViewListener].
 * @param heightTransformFactorXml multiplication factor of the face height in the document obtained for each frame in [DocumentDefinedEntryViewListener][com.zenratro.lib.DocumentDefinedEntryViewListener].
 * @param xTransformFactorTemplate multiplication factor of the face X coordinate in the document obtained for each capture in [DocumentDefinedCaptureViewListener][com.zenratro.lib.DocumentDefinedCaptureViewListener].
 * @param yTransformFactorTemplate multiplication factor of the face Y coordinate in the document obtained for each capture in [DocumentDefinedCaptureViewListener][com.zenratro.lib.DocumentDefinedCaptureViewListener].
 * @param widthTransformFactorTemplate multiplication factor of the face width in the document obtained for each capture in [DocumentDefinedCaptureViewListener][com.zenratro.lib.DocumentDefinedCaptureViewListener].
 * @param heightTransformFactorTemplate multiplication factor of the face height in the document obtained for each capture in [DocumentDefinedCaptureViewListener][com.zenratro.lib.DocumentDefinedCaptureViewListener].
 */
@Serializable
data class DetectionParameters(
        @SerialName("i") val documentId: String? = null,
        @SerialName("tn") val templateName: String? = null,
        @SerialName("cn") val cascadeName: String? = null,
        @SerialName("pr") val pyramidRange: Int = 12,
        @SerialName("pf") val pyramidFactor: Double = 0.95,
        @SerialName("ig") val isGray: Boolean = false,
        @SerialName("rf") val roiFactor: Double = 0.15,
        @SerialName("mfit") val minFactorImgTemplate: Double = 2.0,
        @SerialName("ta") val thresholdArea: Int = 35,
        @SerialName("pm") val prevMargin: Int = 2,
        @SerialName("r") val rectangles: Boolean = true,
        @SerialName("s") val scale: Double = 1.05,
        @SerialName("mdh") val minDivisorHeight: Double = 1.0,
        @SerialName("mdw") val minDivisorWidth: Double = 1.0,
        @SerialName("mds") val minDivisorSize: Double = 1.0,
        @SerialName("mdhv") val minDivisorHeightVideo: Double = 1.0,
        @SerialName("mdwv") val minDivisorWidthVideo: Double = 1.0,
        @SerialName("n") val neighbours: Int = 4,
        @SerialName("ms") val minScore: Double = 0.43,
        @SerialName("xtfx") val xTransformFactorXml: Double = 0.0,
        @SerialName("ytfy") val yTransformFactorXml: Double = 0.0,
        @SerialName("wtfw") val widthTransformFactorXml: Double = 1.0,
        @SerialName("htfh") val heightTransformFactorXml: Double = 1.0,
        @SerialName("xtft") val xTransformFactorTemplate: Double = 0.0,
        @SerialName("ytft") val yTransformFactorTemplate: Double = 0.0,
        @SerialName("wtft") val widthTransformFactorTemplate: Double = 1.0,
        @SerialName("htft") val heightTransformFactorTemplate: Double = 1.0
) {
    // Runs on every construction, including copy() and decoding through the generated serializer,
    // so a payload with an out-of-range value fails with IllegalArgumentException instead of
    // yielding an instance. Every default passes these checks. Only lower bounds are enforced, and
    // pyramidRange, pyramidFactor, roiFactor, minFactorImgTemplate, thresholdArea and prevMargin
    // are not checked here.
    init {
        // A NaN value fails every `>=` comparison, so NaN is rejected for each Double field below,
        // as well as any value under its minimum.
        require(scale >= MINIMUM_SCALE) { "The scale must not be lower than 1.0" }
        // The divisors share a floor of 1.0, so with the default 1.0 a region is used at full
        // size. For example, a value of 2.0 would halve the dimension it divides.
        require(minDivisorHeight >= MINIMUM_DIVISOR_VALUE) { "The divisor height must not be lower than 1.0" }
        require(minDivisorWidth >= MINIMUM_DIVISOR_VALUE) { "The divisor width must not be lower than 1.0" }
        require(minDivisorSize >= MINIMUM_DIVISOR_VALUE) { "The divisor size must not be lower than 1.0" }
        require(minDivisorHeightVideo >= MINIMUM_DIVISOR_VALUE) { "The divisor height for video must not be lower than 1.0" }
        require(minDivisorWidthVideo >= MINIMUM_DIVISOR_VALUE) { "The divisor width for video must not be lower than 1.0" }
        // Zero is accepted, so a face can be reported without any overlapping neighbour
        // rectangles. The default of 4 requires more.
        require(neighbours >= MINIMUM_NEIGHBOURS_NUMBER) { "The number of neighbours must not be lower than 0" }
        require(minScore >= MINIMUM_SCORE_VALUE) { "The minimum score must not be lower than 0" }
        // The X and Y factors may be 0.0, which is their default, while the width and height
        // factors must be at least 1.0. With the default pair (0.0, 1.0), a face box taken from a
        // frame keeps its size. For example, a width of 120 times 1.0 stays at 120.
        require(xTransformFactorXml >= X_TRANSFORMATION_FACTOR_MIN) { "XML X transformation factor must not be lower than 0.0" }
        require(yTransformFactorXml >= Y_TRANSFORMATION_FACTOR_MIN) { "XML Y transformation factor must not be lower than 0.0" }
        require(widthTransformFactorXml >= WIDTH_TRANSFORMATION_FACTOR_MIN) { "XML width transform factor must not be lower than 1.0" }
        require(heightTransformFactorXml >= HEIGHT_TRANSFORMATION_FACTOR_MIN) { "XML height transform factor must not be lower than 1.0" }
        // The template factors follow the same bounds as the XML ones, so both sets of face
        // coordinates can be adjusted in the same way.
        require(xTransformFactorTemplate >= X_TRANSFORMATION_FACTOR_MIN) { "X transformation factor must not be lower than 0.0" }
        require(yTransformFactorTemplate >= Y_TRANSFORMATION_FACTOR_MIN) { "Y transformation factor must not be lower than 0.0" }
        require(widthTransformFactorTemplate >= WIDTH_TRANSFORMATION_FACTOR_MIN) { "Width transformation factor must not be lower than 1.0" }
        require(heightTransformFactorTemplate >= HEIGHT_TRANSFORMATION_FACTOR_MIN) { "Height transformation factor must not be lower than 1.0" }
    }

    // The messages in init repeat these limits as literal text. Changing a constant here does not
    // update the message that reports it.
    companion object {
        private const val MINIMUM_SCALE = 1.0
        private const val MINIMUM_DIVISOR_VALUE = 1.0
        private const val MINIMUM_NEIGHBOURS_NUMBER = 0
        /**
         * Declared as Int while minScore is a Double. Kotlin's Double.compareTo(Int) overload
         * makes the comparison numeric, so 0.0 passes and -0.01 fails.
         */
        private const val MINIMUM_SCORE_VALUE = 0
        private const val X_TRANSFORMATION_FACTOR_MIN = 0.0
        private const val Y_TRANSFORMATION_FACTOR_MIN = 0.0
        private const val WIDTH_TRANSFORMATION_FACTOR_MIN = 1.0
        private const val HEIGHT_TRANSFORMATION_FACTOR_MIN = 1.0
    }
}
