package com.zenratro.graphics

import com.zenratro.math.geometry.Vector2

/**
 * A 2-dimensional rectangle.
 *
 * Dimensions are most often used to handle sizes of screens, textures and buffers.
 *
 * @property width {@link Int} The length of the shape on its X axis.
 * @property height {@link Int} The length of the shape on its Y axis.
 */
class Dimension(val width: Int, val height: Int) {

	/**
	 * Create a 2-dimensional rectangle from point coordinates.
	 *
	 * @param p {@link Vector2}
	 */
	constructor(p: Vector2) : this(Math.rint(p.x).toInt(), Math.rint(p.y).toInt())

	/**
	 * Compute the aspect ratio of the dimension as the ratio of height length devided by width length.
	 *
	 * @return {@link Double} The aspect ratio.
	 */
	fun aspectRatio(): Double {
		// Width 0 gives Infinity, or NaN when height is also 0, rather than throwing. For example,
		// 1080 wide by 1920 high gives about 1.78.
		return height.toDouble() / width
	}

	/**
	 * Returns new Dimension object with its axis width and height swapped.
	 *
	 * @return {@link Dimension} The new dimension.
	 */
	fun flipAxis(): Dimension {
		return Dimension(height, width)
	}

	/**
	 * Computes the surface of the rectangle an area expressed in square units of the axis units.
	 *
	 * @return {@link Int} The shape surface area.
	 */
	fun surface(): Int {
		// Int multiplication wraps silently if the product exceeds Int.MAX_VALUE.
		return width * height
	}

	/**
	 * Create a point with the dimension width and height as coordinates.
	 */
	fun toPoint(): Vector2 {
		return Vector2(width.toDouble(), height.toDouble())
	}

	/**
	 * Return a text describing the current dimension instance.
	 *
	 * @return {@link String} The instance textual description.
	 */
	override fun toString(): String {
		return "${this::class.qualifiedName}[width=${this.width}, height=${this.height}]"
	}

}
