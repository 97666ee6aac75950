/*
 * Plain models for beacon sending: the outcome of a send, and the data a reason beacon is built
 * from, whose two timestamps become its start and end time.
 */
package com.dynatrace.android.sessionreplay.core.usecases.beacon.model

import com.dynatrace.protocols.mobile.sessionreplay.ReasonTag

/**
 * What sending a beacon came to: sent, a network failure to retry later, or a stop.
 */
enum class BeaconResult {
    SUCCESS,
    STOP_ERROR,
    NETWORK_ERROR
}

/**
 * Why a visit's data was dropped, with the time of its last event.
 */
data class ReasonBeaconData(
    val visitorId: String,
    val visitId: String,
    val dtcTimestamp: Long,
    val trcTimestamp: Long,
    val reason: ReasonTag,
)
