/*
 * Holds one session's opt-in and capture flags, together with a clamped traffic percentage and a
 * dice outcome, and is built through a fluent, mutable Builder. Each with* call stores a value and
 * returns the same Builder, so the calls can be chained in any order before build(). build() reads
 * the stored screen-record opt-in and percentage and rolls the injected DiceSimulator only when
 * the opt-in is true; otherwise the dice result stays PENDING. Because the roll happens inside
 * build(), the percentage has to be set before build() is called, or the default of 0 is used.
 */
package com.dynatrace.android.sessionreplay.core.manager.model

import com.dynatrace.android.sessionreplay.core.utils.DiceSimulator

internal data class SessionStateConfiguration(
    val crashReportingOptIn: Boolean,
    val trimCrashOptIn: Boolean,
    val screenRecordOptIn: Boolean,
    val fullSessionConfigReceived: Boolean,
    val capture: Boolean,
    val crashEnabled: Boolean,
    val trafficControlPercentage: Int, // Percentage of users that will be part of the session
    val diceResult: DiceSimulator.DiceResult,
) {

    class Builder(
        private val diceSimulator: DiceSimulator,
    ) {
        private var crashReportingOptIn: Boolean = false
        private var trimCrashOptIn: Boolean = false
        private var screenRecordOptIn: Boolean = false
        private var fullSessionConfigReceived: Boolean = false
        private var capture: Boolean = false
        private var crashEnabled: Boolean = false
        private var trafficControlPercentage: Int = 0
        private var diceResult: DiceSimulator.DiceResult = DiceSimulator.DiceResult.PENDING

        fun withCrashReportingOptIn(crashReportingOptIn: Boolean) =
            this.apply { this.crashReportingOptIn = crashReportingOptIn }

        fun withCrashOptIn(trimCrashOptIn: Boolean) =
            this.apply { this.trimCrashOptIn = trimCrashOptIn }

        /**
         * A null opt-in is stored as false, which also means build() skips the dice roll.
         */
        fun withScreenRecordOptIn(screenRecordOptIn: Boolean?) =
            this.apply { this.screenRecordOptIn = screenRecordOptIn ?: false }

        fun withFullSessionConfigReceived(fullSessionConfigReceived: Boolean) =
            this.apply { this.fullSessionConfigReceived = fullSessionConfigReceived }

        fun withCapture(capture: Boolean) =
            this.apply { this.capture = capture }

        fun withCrashEnabled(crashEnabled: Boolean) =
            this.apply { this.crashEnabled = crashEnabled }

        fun withTrafficControlPercentage(trafficControlPercentage: Int) =
            this.apply {
                // Values outside the range are clamped rather than rejected, so 150 becomes 100
                // and -5 becomes 0, which keeps the chance given to rollDice within 0..100.
                this.trafficControlPercentage =
                    if (trafficControlPercentage in (0..100)) {
                        trafficControlPercentage
                    } else if (trafficControlPercentage < 0) {
                        0
                    } else {
                        100
                    }
            }

        fun build(): SessionStateConfiguration {
            if (this.screenRecordOptIn) {
                // Each call to build() with the opt-in set rolls again, so repeated builds from
                // the same Builder can give different dice results.
                this.diceResult = this.diceSimulator.rollDice(maxDice = 100, chance = this.trafficControlPercentage)
            }

            return SessionStateConfiguration(
                crashReportingOptIn = this.crashReportingOptIn,
                trimCrashOptIn = this.trimCrashOptIn,
                screenRecordOptIn = this.screenRecordOptIn,
                fullSessionConfigReceived = this.fullSessionConfigReceived,
                capture = this.capture,
                crashEnabled = this.crashEnabled,
                trafficControlPercentage = this.trafficControlPercentage,
                diceResult = this.diceResult,
            )
        }
    }
}
