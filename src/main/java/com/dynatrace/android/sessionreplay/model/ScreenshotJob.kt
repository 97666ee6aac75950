/*
 * A queued screenshot of a visit, keyed by md5, which screenshotId returns. It gets a random UUID
 * as id unless one is given.
 */
package com.dynatrace.android.sessionreplay.model

import java.util.Date
import java.util.UUID

/**
 * A screenshot of a visit that waits to be sent as image beacons.
 */
data class ScreenshotJob(
    val visitId: String,
    val visitorId: String,
    val md5: String,
    val startTime: Date,
    val id: String = UUID.randomUUID().toString(),
) {
    val screenshotId: String get() = md5
    val time: Date get() = startTime
}
