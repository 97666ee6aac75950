/*
 * Pairs a CropRequest with the crop area that was chosen and an optional cropped frame. It is
 * assembled through a chaining Builder.
 */
package com.zenratro.obj

import com.zenratro.graphics.Frame
import com.zenratro.math.geometry.Rectangle

internal class CropResult private constructor (
	val request: CropRequest,
	val crop: Frame? = null,
	val cropArea: Rectangle) {
	data class Builder (
			var request: CropRequest? = null,
			var crop: Frame? = null,
			var cropArea: Rectangle? = null) {
		fun request(value: CropRequest) = apply { request = value }
		fun crop(value: Frame) = apply { crop = value }
		fun cropArea(value: Rectangle) = apply { cropArea = value }
		/**
		 * Throws IllegalArgumentException if request or cropArea is missing; crop may stay null.
		 */
		fun build() = CropResult(requireNotNull(request), crop, requireNotNull(cropArea))
	}
}
