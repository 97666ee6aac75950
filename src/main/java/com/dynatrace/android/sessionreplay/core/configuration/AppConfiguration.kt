package com.dynatrace.android.sessionreplay.core.configuration

import com.dynatrace.android.sessionreplay.model.Millis

/**
 * How long stored replay data is kept: the long retention for sessions and jobs kept to be sent,
 * the short one for sessions that stopped getting events.
 */
interface AppConfiguration {
    val longRetentionTime: Millis
    val shortRetentionTime: Millis
}
