package com.zenratro.graphics

import android.graphics.Bitmap
import java.nio.ByteBuffer

/**
 * A set of video signals to be stored, displayed or transmitted.
 *
 * Frame are associated with an orientation value representing the natural orientation of the device that
 * produced the signal data.
 *
 * @property data {@link java.nio.ByteBuffer} The frame signal data.
 * @property dimensions {@link Dimension} The frame dimensions (width and height).
 * @property encoding {@link ImageEncoding} The encoding used to store color data.
 * @property orientation {@link Int} The frame natural orientation (Android native device orientation).
 */
data class Frame(
	val data: ByteBuffer,
	val dimensions: Dimension,
	val encoding: ImageEncoding,
	val orientation: Int
) {

	/**
	 * The frame natural dimension based on the device sensor that produced the signal.
	 */
	val naturalDimensions: Dimension = if((orientation == 90) || (orientation == 270)) {
		// Only exactly 90 or 270 swap the axes, so 640x480 at 90 becomes 480x640. Values such as
		// -90 or 450 keep the stored dimensions.
		dimensions.flipAxis()
	} else {
		dimensions
	}

	/**
	 * Set frame signal data.
	 *
	 * @param bytes {@link ByteArray} The new signal data.
	 */
	fun write(bytes: ByteArray) {
		// clear resets position and limit so the whole capacity is writable. If bytes exceed
		// capacity, put throws BufferOverflowException.
		data.clear()
		data.put(bytes)
		// flip sets the limit to the bytes just written, so readers see only the new data and
		// never stale bytes left from earlier writes.
		data.flip()
	}

	companion object {

		/**
		 * Create a pre-configured BRGA encoded frame from an existing direct Byte Buffer.
		 *
		 * @param buffer      {@link java.nio.ByteBuffer} The buffer to use.
		 * @param width       {@link Int} Width in pixels.
		 * @param height      {@link Int} Height in pixels.
		 * @param orientation {@link Int} The orientation of data as provided by the source device sensor, in degrees
		 *                                with a vertical portrait orientation of 0.
		 *
		 * @return {@link Frame} The new frame object.
		 */
		@JvmStatic
		fun createBgra(buffer: ByteBuffer, width: Int, height: Int, orientation: Int = 0): Frame {
			val dimension = Dimension(width, height)
			// The buffer is kept as given, without copying or flipping, so its position and limit
			// must already frame the pixel data.
			return Frame(buffer, dimension, ImageEncoding.BGRA, orientation)
		}

		/**
		 * Create a pre-configured RGBA encoded frame from an existing 32-bit Bitmap.
		 *
		 * @param bitmap      {@link android.graphics.Bitmap} The Bitmap to use.
		 * @param orientation {@link Int} The orientation of data as provided by the source device sensor, in degrees
		 *                                with a vertical portrait orientation of 0.
		 * @return {@link Frame} The new frame object.
		 */
		@JvmStatic
		fun createRgb(bitmap: Bitmap, orientation: Int = 0): Frame {
			val dimension = Dimension(bitmap.width, bitmap.height)
			// allocationByteCount can be larger than the pixel data, for example after
			// reconfiguring a bitmap, so the limit set by flip marks the real end.
			val buffer = ByteBuffer.allocateDirect(bitmap.allocationByteCount)
			// A 32-bit bitmap copies four bytes a pixel, in R, G, B, A order.
			bitmap.copyPixelsToBuffer(buffer)
			// copyPixelsToBuffer advances the position, so without flip readers would start at the
			// end.
			buffer.flip()
			return Frame(buffer, dimension, ImageEncoding.RGBA, orientation)
		}

		/**
		 * Create a pre-configured RGB encoded frame from an array of bytes.
		 *
		 * @param data        {@link ByteArray} The array to use.
		 * @param width       {@link Int} Width in pixels.
		 * @param height      {@link Int} Height in pixels.
		 * @param orientation {@link Int} The orientation of data as provided by the source device sensor, in degrees
		 *                                with a vertical portrait orientation of 0.
		 * @return {@link Frame} The new frame object.
		 */
		@JvmStatic
		fun createRgb(data: ByteArray, width: Int, height: Int, orientation: Int = 0): Frame {
			val dimension = Dimension(width, height)
			val buffer = ByteBuffer.allocateDirect(data.size)
			buffer.put(data)
			// Rewinds to position 0 and limits to data.size so the frame exposes exactly the
			// copied bytes.
			buffer.flip()
			return Frame(buffer, dimension, ImageEncoding.RGB, orientation)
		}

		/**
		 * Create a pre-configured YUV encoded frame from an array of bytes.
		 *
		 * @param data        {@link ByteArray} The image signal data.
		 * @param width       {@link Int} Width in pixels.
		 * @param height      {@link Int} Height in pixels.
		 * @param orientation {@link Int} The orientation of data as provided by the source device sensor, in degrees
		 *                                with a vertical portrait orientation of 0.
		 *
		 * @return {@link Frame} The new frame object.
		 */
		@JvmStatic
		fun createYuv(data: ByteArray, width: Int, height: Int, orientation: Int = 0): Frame {
			val dimension = Dimension(width, height)
			val buffer = ByteBuffer.allocateDirect(data.size)
			buffer.put(data)
			buffer.flip()
			return Frame(buffer, dimension, ImageEncoding.YUV, orientation)
		}

	}

}
