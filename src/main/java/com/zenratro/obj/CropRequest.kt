/*
 * Describes the input to a crop: a frame, the detected rectangle, and optional reference and
 * viewport rectangles. It can only be created through Builder, whose setters return the builder so
 * calls can be chained.
 */
package com.zenratro.obj

import com.zenratro.graphics.Frame
import com.zenratro.math.geometry.Rectangle

internal class CropRequest private constructor (
	val frame: Frame,
	val detectedObject: Rectangle,
	val referenceObject: Rectangle? = null,
	val viewport: Rectangle? = null) {
	data class Builder(
			var detectedObject: Rectangle? = null,
			var frame: Frame? = null,
			var referenceObject: Rectangle? = null,
			var viewport: Rectangle? = null) {
		fun frame(value: Frame) = apply { frame = value }
		fun detectedObject(value: Rectangle) = apply { detectedObject = value }
		fun referenceObject(value: Rectangle) = apply { referenceObject = value }
		fun viewport(value: Rectangle) = apply { viewport = value }
		/**
		 * requireNotNull throws IllegalArgumentException if frame or detectedObject was never set.
		 * Unset optional fields pass on as null.
		 */
		fun build() = CropRequest(requireNotNull(frame), requireNotNull(detectedObject), referenceObject,
				viewport)
	}
}
