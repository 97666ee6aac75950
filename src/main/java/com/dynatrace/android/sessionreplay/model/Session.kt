/*
 * Snapshot of a visit's device size and recording state. The boolean getters read state, which
 * defaults to RECORDING, so a FULL session reports false for isRecording, isCrash and isTrimCrash.
 */
package com.dynatrace.android.sessionreplay.model

import java.io.Serializable

data class Session(
    val visitorId: String,
    val visitId: String,
    val deviceHeight: Int,
    val deviceWidth: Int,
    val isPartiallySent: Boolean,
    val didCrash: Boolean,
    val lastEventTimestamp: Long? = null,
    val state: SessionState = SessionState.RECORDING,
) : Serializable {
    val sessionState: SessionState get() = state
    val isRecording: Boolean get() = state == SessionState.RECORDING
    val isCrash: Boolean get() = state == SessionState.CRASH
    val isTrimCrash: Boolean get() = state == SessionState.TRIM_CRASH
}
