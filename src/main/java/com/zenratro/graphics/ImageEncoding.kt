package com.zenratro.graphics

/**
 * Pixel encoding for image type signals.
 *
 * @property code {@link Int} A unique numeric code for the encoding.
 */
enum class ImageEncoding(val code: Int) {

	/**
	 * Each code is distinct: 1, then odd primes.
	 */
	GRAYSCALE(1),
	YUV(3),
	ARGB(5),
	RGBA(7),
	BGRA(11),
	ABGR(13),
	BGR(17),
	RGB(19)

}
