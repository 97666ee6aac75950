/*
 * A single yes-or-no check that takes the mode to test, so one provider serves both modes.
 */
package com.dynatrace.android.sessionreplay.core.connection

import com.dynatrace.android.sessionreplay.core.configuration.TransmissionMode

/**
 * Tells whether the network at hand may carry replay data.
 */
interface NetworkStatusProvider {
    fun canSend(transmissionMode: TransmissionMode): Boolean
}
