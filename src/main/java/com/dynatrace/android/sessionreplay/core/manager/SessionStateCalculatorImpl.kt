/*
 * Picks the SessionState from the configuration's opt-in flags, crash and capture flags and dice
 * result. If neither screen recording nor trim-crash is opted in, the result is RECORDING. If
 * screen recording is opted in and the dice PASSED, it is FULL. Otherwise crash and capture flags
 * choose RECORDING, TRIM_CRASH or CRASH.
 */
package com.dynatrace.android.sessionreplay.core.manager

import com.dynatrace.android.sessionreplay.core.manager.model.SessionStateConfiguration
import com.dynatrace.android.sessionreplay.core.utils.DiceSimulator
import com.dynatrace.android.sessionreplay.model.SessionState

internal class SessionStateCalculatorImpl : SessionStateCalculator {

    override fun calculate(configuration: SessionStateConfiguration): SessionState {
        return if (!configuration.screenRecordOptIn && !configuration.trimCrashOptIn) {
            SessionState.RECORDING
        } else if (configuration.isFullEnabled()) {
            SessionState.FULL
        } else {
            configuration.getState()
        }
    }

    private fun SessionStateConfiguration.isFullEnabled(): Boolean {
        return this.screenRecordOptIn && this.diceResult == DiceSimulator.DiceResult.PASSED
    }

    private fun SessionStateConfiguration.getState(): SessionState {
        return when {
            // With both crash and capture disabled, the opt-ins no longer matter and the result is
            // RECORDING.
            !this.crashEnabled && !this.capture -> SessionState.RECORDING
            this.crashReportingOptIn -> this.getCrashState()
            else -> SessionState.RECORDING
        }
    }

    private fun SessionStateConfiguration.getCrashState(): SessionState {
        return when {
            // Example: crash reporting opted in with crashEnabled true but screenRecordOptIn false
            // gives TRIM_CRASH; with screenRecordOptIn true as well, and the dice not passed, it
            // gives CRASH.
            !this.screenRecordOptIn || !this.crashEnabled -> SessionState.TRIM_CRASH
            else -> SessionState.CRASH
        }
    }
}
