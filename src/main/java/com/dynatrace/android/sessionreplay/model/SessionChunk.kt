/*
 * One cut of a visit for building beacons. Events, screenshots and logs are sets; ScreenshotInfo
 * and Log are data classes, so equal entries collapse, while Event compares by identity. startTime
 * and endTime are plain longs.
 */
package com.dynatrace.android.sessionreplay.model

import java.util.Date
import org.json.JSONObject

/**
 * The events, screenshots and logs of a visit cut together to be sent as data beacons.
 */
class SessionChunk(
    val visitorId: String,
    val visitId: String,
    val eventList: Set<Event>,
    val screenshotInfo: Set<ScreenshotInfo>,
    val logs: Set<Log>,
    val sessionMetadataAsDecoration: JSONObject,
    val startTime: Long,
    val endTime: Long,
    val applicationDataVersion: Int,
) {
    val events: Set<Event> get() = eventList
    val screenshots: Set<ScreenshotInfo> get() = screenshotInfo

    data class ScreenshotInfo(val md5: String, val startTime: Date) {
        val timestamp: Date get() = startTime
    }
}
