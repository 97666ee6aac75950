/*
 * Exposes two read-only retention periods as Millis; implementations supply the values.
 */
package com.dynatrace.android.sessionreplay.core.configuration

import com.dynatrace.android.sessionreplay.model.Millis

/**
 * How long stored replay data is kept: the long retention applies to stored sessions and to the
 * jobs waiting to be sent.
 */
interface AppConfiguration {
    val longRetentionTime: Millis
    val shortRetentionTime: Millis
}
