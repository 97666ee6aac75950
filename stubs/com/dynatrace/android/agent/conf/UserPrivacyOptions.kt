/*
 * Stand-in for the monitoring agent (not served): the privacy options the app applies to the
 * agent. A screen record opt-in that is never set stays null.
 */
package com.dynatrace.android.agent.conf

class UserPrivacyOptions private constructor(
    val dataCollectionLevel: DataCollectionLevel,
    val isCrashReportingOptedIn: Boolean,
    val isCrashReplayOptedIn: Boolean,
    val isScreenRecordOptedIn: Boolean?
) {

    class Builder {
        private var dataCollectionLevel = DataCollectionLevel.OFF
        private var crashReportingOptedIn = false
        private var crashReplayOptedIn = false
        private var screenRecordOptedIn: Boolean? = null

        fun withDataCollectionLevel(level: DataCollectionLevel) = apply { dataCollectionLevel = level }

        fun withCrashReportingOptedIn(optedIn: Boolean) = apply { crashReportingOptedIn = optedIn }

        fun withCrashReplayOptedIn(optedIn: Boolean) = apply { crashReplayOptedIn = optedIn }

        fun withScreenRecordOptedIn(optedIn: Boolean) = apply { screenRecordOptedIn = optedIn }

        fun build() = UserPrivacyOptions(
            dataCollectionLevel,
            crashReportingOptedIn,
            crashReplayOptedIn,
            screenRecordOptedIn
        )
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
