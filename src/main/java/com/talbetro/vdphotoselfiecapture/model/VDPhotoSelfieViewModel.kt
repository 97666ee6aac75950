/*
 * Keeps the selfie capture flow's state in a SavedStateHandle rather than in fields: the current
 * action class, full and frame image paths with their cropped variants, screen orientation, and
 * challenge token, JWS string and video path. Each property reads and writes its own string key on
 * every access. Nothing is cached, so another instance given the same handle sees the same values.
 * No property checks another, so callers decide the order of writes.
 */
package com.talbetro.vdphotoselfiecapture.model

import androidx.lifecycle.SavedStateHandle

import com.talbetro.vdphotoselfiecapture.api.model.Token
import com.talbetro.vdphotoselfiecapture.config.VDPhotoSelfieConfiguration
import com.zenratro.lifecycle.DasViewModel

/**
 * The same handle is also passed to the superclass, so both share one key space.
 */
class VDPhotoSelfieViewModel(
    private val savedStateHandle: SavedStateHandle,
    configuration: VDPhotoSelfieConfiguration
) : DasViewModel<VDPhotoSelfieConfiguration>(savedStateHandle, configuration) {

    /**
     * Reads return null until a value is set, and assigning null stores null under the key.
     */
    var currentAction: Class<*>?
        get() {
            return savedStateHandle["CURRENT_ACTION"]
        }
        set(value) {
            savedStateHandle["CURRENT_ACTION"] = value
        }

    var fullImagePath: String?
        get() {
            return savedStateHandle["FULL_IMAGE_PATH"]
        }
        set(value) {
            savedStateHandle["FULL_IMAGE_PATH"] = value
        }

    var croppedFullImagePath: String?
        get() {
            return savedStateHandle["CROPPED_FULL_IMAGE_PATH"]
        }
        set(value) {
            savedStateHandle["CROPPED_FULL_IMAGE_PATH"] = value
        }

    var frameImagePath: String?
        get() {
            return savedStateHandle["FRAME_IMAGE_PATH"]
        }
        set(value) {
            savedStateHandle["FRAME_IMAGE_PATH"] = value
        }

    var croppedFrameImagePath: String?
        get() {
            return savedStateHandle["CROPPED_FRAME_IMAGE_PATH"]
        }
        set(value) {
            savedStateHandle["CROPPED_FRAME_IMAGE_PATH"] = value
        }

    /**
     * Falls back to 0 when the key was never set, so an unset orientation cannot be told apart
     * from a stored 0.
     */
    var screenOrientation: Int
        get() {
            return savedStateHandle["SCREEN_ORIENTATION"] ?: 0
        }
        set(value) {
            savedStateHandle["SCREEN_ORIENTATION"] = value
        }

    var challengeToken: Token?
        get() {
            return savedStateHandle["CHALLENGE_TOKEN"]
        }
        set(value) {
            savedStateHandle["CHALLENGE_TOKEN"] = value
        }

    var challengeJWSToken: String?
        get() {
            return savedStateHandle["CHALLENGE_JWS_TOKEN"]
        }
        set(value) {
            savedStateHandle["CHALLENGE_JWS_TOKEN"] = value
        }

    var challengeVideoPath: String?
        get() {
            return savedStateHandle["CHALLENGE_VIDEO_PATH"]
        }
        set(value) {
            savedStateHandle["CHALLENGE_VIDEO_PATH"] = value
        }
}
