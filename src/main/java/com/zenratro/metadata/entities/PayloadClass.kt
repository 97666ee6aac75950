/*
 * Names the payload kinds by string identifiers; AUDIO maps to "snr", not "audio".
 */
package com.zenratro.metadata.entities

internal enum class PayloadClass(val className: String) {
	AUDIO("snr"),
	BIDI_CODE("bidi-code"),
	MRZ("mrz")
}
