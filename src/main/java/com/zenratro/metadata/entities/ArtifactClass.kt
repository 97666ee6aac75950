/*
 * Lists the artifact kinds, each with a hyphenated className string that ImageValidator hashes.
 */
package com.zenratro.metadata.entities

enum class ArtifactClass(val className: String) {
	AUDIO("audio"),
	DOCUMENT_OBVERSE("document-obverse"),
	DOCUMENT_REVERSE("document-reverse"),
	MRZ("mrz"),
	SELFIE("selfie"),
	VIDEO("video")
}
