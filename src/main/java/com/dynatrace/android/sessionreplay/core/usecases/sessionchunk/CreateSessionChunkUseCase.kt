/*
 * Builds a SessionChunk from the stored events and logs of one visit, together with a JSON
 * metadata object describing it. start fetches the events and returns null when there are none.
 * Otherwise createSessionChunk walks the events once to serialize them into a single window's
 * views, track the overall time span and collect one screenshot entry per distinct screenshot ID.
 * Logs and device info are then fetched and added under the debug and metadata keys, and the data
 * version is derived from the tenant configuration.
 */
package com.dynatrace.android.sessionreplay.core.usecases.sessionchunk

import com.dynatrace.android.logging.DTLogger
import com.dynatrace.android.sessionreplay.core.configuration.TenantConfiguration
import com.dynatrace.android.sessionreplay.core.usecases.UseCase
import com.dynatrace.android.sessionreplay.core.usecases.event.GetAllEventsByVisitIdUseCase
import com.dynatrace.android.sessionreplay.core.usecases.log.GetLogsByVisitIdUseCase
import com.dynatrace.android.sessionreplay.core.usecases.serialization.SerializeDeviceInfoUseCase
import com.dynatrace.android.sessionreplay.core.usecases.serialization.SerializeEventUseCase
import com.dynatrace.android.sessionreplay.core.usecases.serialization.SerializeLogUseCase
import com.dynatrace.android.sessionreplay.model.Durable
import com.dynatrace.android.sessionreplay.model.Event
import com.dynatrace.android.sessionreplay.model.Log
import com.dynatrace.android.sessionreplay.model.Result
import com.dynatrace.android.sessionreplay.model.Session
import com.dynatrace.android.sessionreplay.model.SessionChunk
import kotlin.math.max
import kotlin.math.min
import org.json.JSONArray
import org.json.JSONObject

/**
 * Creates a session chunk for a session, or null when the session has no events.
 */
internal class CreateSessionChunkUseCase(
    private val getEventsUseCase: GetAllEventsByVisitIdUseCase,
    private val serializeEventUseCase: SerializeEventUseCase,
    private val serializeLogUseCase: SerializeLogUseCase,
    private val getLogsByVisitIdUseCase: GetLogsByVisitIdUseCase,
    private val serializeDeviceInfoUseCase: SerializeDeviceInfoUseCase,
    private val tenantConfiguration: TenantConfiguration,
) : UseCase<Session, SessionChunk?> {
    override fun start(session: Session): SessionChunk? {
        val eventsSet = getEventsUseCase.start(session.visitId)

        // Returning null here also guarantees that createSessionChunk always receives at least one
        // event, so its time sentinels are always replaced.
        if (eventsSet.isEmpty()) {
            DTLogger.info("Session chunk not created due to lack of events")
            return null
        }

        return createSessionChunk(session, eventsSet.toSet())
    }

    private fun createSessionChunk(
        session: Session,
        events: Set<Event>,
    ): SessionChunk {
        val sessionChunkMetadataJson = JSONObject()

        val windowJsonArray = JSONArray()
        // The array is attached to the object before it is filled; the window object is appended
        // after the loop, which gives windows a single entry.
        sessionChunkMetadataJson.put("windows", windowJsonArray)

        val singleWindowJsonObject = JSONObject()
        val windowViews = JSONArray()
        val screenshotInfoSet = hashSetOf<SessionChunk.ScreenshotInfo>()

        // These sentinels are replaced by the first event. For example, an instant event at 180
        // and a durable event from 100 to 250 give startTime 100 and endTime 250.
        var startTime = Long.MAX_VALUE
        var endTime = Long.MIN_VALUE

        events.forEach { event ->
            startTime = min(startTime, event.startTime.time)
            endTime = max(endTime, (if (event is Durable) event.endTime else event.startTime).time)

            val serializationResult = serializeEventUseCase.start(event)

            // Events that fail to serialize are left out of views but still count toward the time
            // span and screenshots, and they remain in eventList.
            if (serializationResult is Result.Success) {
                windowViews.put(serializationResult.data)
            }

            val screenshotId = event.screenshotId

            // Deduplicates by md5 with a linear scan, so the first event seen for each screenshot
            // ID supplies its startTime.
            if (screenshotId != null && screenshotInfoSet.none { it.md5 == screenshotId }) {
                screenshotInfoSet.add(
                    SessionChunk.ScreenshotInfo(md5 = screenshotId, startTime = event.startTime),
                )
            }
        }

        singleWindowJsonObject.put("views", windowViews)
        windowJsonArray.put(singleWindowJsonObject)

        // Logs are fetched once and used both for the JSON debug section and for the chunk's logs
        // field.
        val logsSerialized = getLogs(session.visitId)
        val logsJsonObject = JSONObject()
            .put("logs", serializeLogs(logsSerialized, session.visitId))
        val smartAgentData =
            serializeDeviceInfoUseCase.start(SerializeDeviceInfoUseCase.Params(session))

        sessionChunkMetadataJson.put("debug", logsJsonObject)
        sessionChunkMetadataJson.put("metadata", getJsonFromMap(smartAgentData))

        DTLogger.info("Creating session chunk metadata for visitId ${session.visitId}: $sessionChunkMetadataJson")

        return SessionChunk(
            visitorId = session.visitorId,
            visitId = session.visitId,
            eventList = events,
            screenshotInfo = screenshotInfoSet,
            logs = logsSerialized,
            sessionMetadataAsDecoration = sessionChunkMetadataJson,
            startTime = startTime,
            endTime = endTime,
            applicationDataVersion = whichSerialVersionShouldUse(),
        )
    }

    private fun getLogs(visitId: String): Set<Log> {
        // A failed lookup yields an empty set, so the chunk is still built, just with no logs.
        return getLogsByVisitIdUseCase.start(GetLogsByVisitIdUseCase.Params(visitId)).let { result ->
            when (result) {
                is Result.Success -> result.data.toSet()
                is Result.Error -> {
                    val errorLog = serializeLogUseCase.start(
                        SerializeLogUseCase.Params(
                            Log(
                                visitId = visitId,
                                message = "Error retrieving logs: ${result.error}",
                            ),
                        ),
                    ).getOrNull()
                    listOfNotNull(errorLog)
                    emptySet()
                }
            }
        }
    }

    private fun whichSerialVersionShouldUse(): Int {
        // Caps the version at 1: a configured version of 2 gives 1, while 0 stays 0.
        return min(1, tenantConfiguration.dataProtocolVersion)
    }

    private fun serializeLogs(logs: Set<Log>, visitId: String) =
        if (logs.isNotEmpty()) {
            // Entries whose serialization fails become null in the mapped list passed to
            // JSONArray.
            logs.map { serializeLogUseCase.start(SerializeLogUseCase.Params(it)).getOrNull() }
                .let { JSONArray(it) }
        } else {
            Log(visitId, "There are no logs for this session")
            JSONArray()
        }

    /**
     * Converts nested maps recursively into nested JSONObjects so the device info keeps its
     * structure; non-map values are put unchanged.
     */
    private fun getJsonFromMap(map: Map<String, Any?>): JSONObject {
        val json = JSONObject()
        for (key in map.keys) {
            var value: Any? = map[key]
            if (value is Map<*, *>) {
                value = getJsonFromMap(value as Map<String, Any?>)
            }
            json.put(key, value)
        }
        return json
    }
}
