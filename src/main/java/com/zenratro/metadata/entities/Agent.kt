/*
 * Enumerates the capture sources, each paired with a lowercase hyphenated name exposed as
 * agentName.
 */
package com.zenratro.metadata.entities

internal enum class Agent(val agentName: String) {
		SDK_DOCUMENT_CAPTURE("sdk-document-capture"),
		SDK_PHOTO_SELFIE_CAPTURE("sdk-photo-selfie-capture"),
		SDK_SELFIE_ALIVE_CAPTURE("sdk-selfie-alive-capture"),
		SDK_VIDEO_SELFIE_CAPTURE("sdk-video-selfie-capture"),
		SDK_NFC("sdk-nfc")
}
