/*
 * Checks whether image bytes end with the SHA-256 hash of an artifact class name and, if they do,
 * strips that suffix off.
 */
package com.zenratro.metadata.entities

import com.zenratro.util.ByteArrayUtil.toByteArray

internal class ImageValidator (bytes: ByteArray, artifactClass: ArtifactClass) {
	private val SHA_256 = "SHA-256"

	var bytes = ByteArray(0)
		private set
	var isValid = false
		private set

	init {
		// The suffix length comes from the digest size, not from a constant.
		val hashLength = IntegrityCalculation.hashString(
				toByteArray(artifactClass.className),
				SHA_256).size
		// Inputs shorter than hashLength are taken whole by takeLast, so the lengths differ and
		// the check fails.
		val hash = bytes.takeLast(hashLength).toByteArray()
		if (hash.contentEquals(IntegrityCalculation.hashString(
						toByteArray(artifactClass.className),
						SHA_256))) {
			isValid = true
			this.bytes = bytes.dropLast(hashLength).toByteArray()
		} else {
			// With no matching suffix, the input is kept whole and isValid stays false.
			this.bytes = bytes
		}
	}
}
