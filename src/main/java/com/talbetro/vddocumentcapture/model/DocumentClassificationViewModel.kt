/*
 * Keeps the document capture screen's state in a SavedStateHandle so it can be restored with the
 * screen. Each property reads and writes one key and returns a default when that key is absent.
 * Enums are stored by ordinal and rebuilt with values(), while flags, paths and the document list
 * are stored as they are. No call order is required: a property reads back whatever was last set,
 * or its default.
 */
package com.talbetro.vddocumentcapture.model

import android.content.res.Configuration
import androidx.lifecycle.SavedStateHandle
import com.talbetro.vddocumentcapture.CalculationState
import com.talbetro.vddocumentcapture.config.VDDocumentConfiguration
import com.talbetro.vddocumentcapture.document.DocumentFace
import com.talbetro.vddocumentcapture.other.VDEnums
import com.zenratro.lifecycle.DasViewModel

class DocumentClassificationViewModel(
    state: SavedStateHandle,
    configuration: VDDocumentConfiguration
) : DasViewModel<VDDocumentConfiguration>(state, configuration) {

    var isBlurry: Boolean
        get() = state.get(IS_BLURRY) ?: false
        set(value) {
            state[IS_BLURRY] = value
        }

    var hasBrights: Boolean
        get() = state.get(HAS_BRIGHTS) ?: false
        set(value) {
            state[HAS_BRIGHTS] = value
        }

    /**
     * Stored as an ordinal, so reordering the DocumentFace constants would map saved values to a
     * different face. With nothing saved, the face is OBVERSE.
     */
    var documentFace: DocumentFace
        get() = DocumentFace.values()[state.get(DOCUMENT_FACE) ?: DocumentFace.OBVERSE.ordinal]
        set(value) {
            state[DOCUMENT_FACE] = value.ordinal
        }

    var alreadyFlipped: Boolean
        get() = state.get(FLIP_ANIMATION_HAS_PLAYED) ?: false
        set(value) {
            state[FLIP_ANIMATION_HAS_PLAYED] = value
        }

    /**
     * Holds a Class object rather than an instance, and is null until it is set.
     */
    var currentAction: Class<*>?
        get() = state[CURRENT_ACTION]
        set(value) {
            state[CURRENT_ACTION] = value
        }

    /**
     * Defaults to Configuration.ORIENTATION_PORTRAIT when nothing has been saved.
     */
    var screenOrientation: Int
        get() = state[SCREEN_ORIENTATION] ?: Configuration.ORIENTATION_PORTRAIT
        set(value) {
            state[SCREEN_ORIENTATION] = value
        }

    var shouldCaptureReverse: Boolean
        get() = state[SHOULD_CAPTURE_REVERSE] ?: false
        set(value) {
            state[SHOULD_CAPTURE_REVERSE] = value
        }

    /**
     * Null, not empty, when it has never been set.
     */
    var documents: List<String>?
        get() = state[DOCUMENTS]
        set(value) {
            state[DOCUMENTS] = value
        }

    /**
     * Stored by ordinal like documentFace, and defaults to VD_OBVERSE_WITHOUT_FLASH.
     */
    var captureType: VDEnums.VDCaptureType
        get() = VDEnums.VDCaptureType.values()[state[CAPTURE_TYPE]
            ?: VDEnums.VDCaptureType.VD_OBVERSE_WITHOUT_FLASH.ordinal]
        set(value) {
            state[CAPTURE_TYPE] = value.ordinal
        }

    // The path where the document image is stored
    var obversePath: String?
        get() = state[OBVERSE_PATH]
        set(value) {
            this.state[OBVERSE_PATH] = value
        }

    var cutObversePath: String?
        get() = state[CUT_OBVERSE_PATH]
        set(value) {
            this.state[CUT_OBVERSE_PATH] = value
        }

    var checkImagePath: String?
        get() = state[CHECK_IMAGE_PATH]
        set(value) {
            state[CHECK_IMAGE_PATH] = value
        }

    // The path where the document image is stored
    var reversePath: String?
        get() = state[REVERSE_PATH]
        set(value) {
            state[REVERSE_PATH] = value
        }

    var cutReversePath: String?
        get() = state[CUT_REVERSE_PATH]
        set(value) {
            state[CUT_REVERSE_PATH] = value
        }

    /**
     * Stored by ordinal and defaults to CALCULATING_AWAITING, so a fresh view model reads as still
     * awaiting a result.
     */
    var genericDocumentState: CalculationState
        get() = CalculationState.values()[state[GENERIC_DOCUMENT_STATE]
            ?: CalculationState.CALCULATING_AWAITING.ordinal]
        set(value) {
            state[GENERIC_DOCUMENT_STATE] = value.ordinal
        }

    /**
     * Keys for the saved state. Renaming one makes values saved under the old key read back as
     * their defaults.
     */
    private companion object {
        const val IS_BLURRY = "IS_BLURRY"
        const val HAS_BRIGHTS = "HAS_BRIGHTS"
        const val OBVERSE_PATH = "OBVERSE_PATH"
        const val REVERSE_PATH = "REVERSE_PATH"

        const val CUT_OBVERSE_PATH = "CUT_OBVERSE_PATH"
        const val CUT_REVERSE_PATH = "CUT_REVERSE_PATH"
        const val CHECK_IMAGE_PATH = "CHECK_IMAGE_PATH"

        const val DOCUMENT_FACE = "DOCUMENT_FACE"
        const val FLIP_ANIMATION_HAS_PLAYED = "FLIP_ANIMATION_HAS_PLAYED"
        const val CURRENT_ACTION = "CURRENT_ACTION"
        const val SCREEN_ORIENTATION = "SCREEN_ORIENTATION"
        const val SHOULD_CAPTURE_REVERSE = "SHOULD_CAPTURE_REVERSE"
        const val DOCUMENTS = "DOCUMENTS"
        const val CAPTURE_TYPE = "CAPTURE_TYPE"
        const val GENERIC_DOCUMENT_STATE = "GENERIC_DOCUMENT_STATE"
    }
}
