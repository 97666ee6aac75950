/*
 * Sends beacons and builds them from session data. Data and image payloads are cut by
 * splitForBeacons into parts that share one random beacon id, and each part is written by a
 * TaggedBeaconWriter with its sequence number and the total count. Reason and self monitoring
 * beacons are always a single beacon. Every builder catches any exception and returns it as a
 * BeaconSerialization error, so callers get either all beacons of a payload or none.
 */
package com.dynatrace.android.sessionreplay.core.usecases.beacon

import com.dynatrace.android.sessionreplay.core.configuration.TenantConfiguration
import com.dynatrace.android.sessionreplay.core.connection.SyncDynatraceAPIService
import com.dynatrace.android.sessionreplay.core.manager.RetryManager
import com.dynatrace.android.sessionreplay.core.usecases.UseCase
import com.dynatrace.android.sessionreplay.core.usecases.beacon.model.ReasonBeaconData
import com.dynatrace.android.sessionreplay.model.APIError
import com.dynatrace.android.sessionreplay.model.BeaconSerializationError
import com.dynatrace.android.sessionreplay.model.Result
import com.dynatrace.android.sessionreplay.model.SessionChunk
import com.dynatrace.protocols.mobile.sessionreplay.BeaconDataType
import com.dynatrace.protocols.mobile.sessionreplay.tags.Tags
import java.util.UUID
import org.json.JSONArray

/**
 * Sends a beacon of a visit; hasMore tells the server more beacons follow at once. A success
 * resets the retry count.
 */
internal class SendBeaconUseCase(
    private val syncDynatraceAPIService: SyncDynatraceAPIService,
    private val retryManager: RetryManager,
) : UseCase<SendBeaconUseCase.Params, Result<Unit, APIError>> {

    /**
     * The API result is returned as is; only a success touches the retry manager, and a failure
     * leaves the count unchanged.
     */
    override fun start(params: Params): Result<Unit, APIError> =
        syncDynatraceAPIService.sendBeacon(params.visitId, params.beacon, params.hasMore)
            .doOnSuccess { retryManager.reset() }

    class Params(val visitId: String, val beacon: ByteArray, val hasMore: Boolean = false) : UseCase.Params()
}

/**
 * The session chunk's JSON as data beacons; a chunk too big for one beacon is split into numbered
 * parts of one beacon id.
 */
internal class BuildDataBeaconsUseCase(
    private val tenantConfiguration: TenantConfiguration,
) : UseCase<BuildDataBeaconsUseCase.Params, Result<List<ByteArray>, BeaconSerializationError.BeaconSerialization>> {

    override fun start(params: Params): Result<List<ByteArray>, BeaconSerializationError.BeaconSerialization> = try {
        val chunk = params.sessionChunk
        // The chunk's metadata decoration is encoded as UTF-8 JSON text before splitting, so part
        // boundaries are byte positions and may fall inside a multi-byte character.
        val json = chunk.sessionMetadataAsDecoration.toString().toByteArray(Charsets.UTF_8)
        // Example: a maxBeaconSizeInBytes of 10240 leaves 9216 bytes per part, so 20000 bytes of
        // JSON become parts of 9216, 9216 and 1568 bytes.
        val parts = json.splitForBeacons(tenantConfiguration.maxBeaconSizeInBytes)
        // All parts of this chunk carry the same id, and each call draws a new random one.
        val beaconId = UUID.randomUUID().toString()
        // SEQUENCE_NUMBER is the zero-based part index and TOTAL is the part count, so the example
        // above gives beacons 0, 1 and 2, each with total 3.
        Result.Success(parts.mapIndexed { index, part ->
            TaggedBeaconWriter(BeaconDataType.JSON)
                .putVisit(chunk.visitorId, chunk.visitId, chunk.startTime, chunk.endTime, beaconId)
                .putInt(Tags.SEQUENCE_NUMBER, index)
                .putInt(Tags.TOTAL, parts.size)
                .putShort(Tags.DATA_VERSION, chunk.applicationDataVersion.toShort())
                .put(Tags.JSON, part)
                .toByteArray()
        })
    } catch (e: Exception) {
        // The exception's message, which may be null, is the only detail kept.
        Result.Error(BeaconSerializationError.BeaconSerialization(e.message))
    }

    class Params(val sessionChunk: SessionChunk) : UseCase.Params()
}

/**
 * A screenshot as image beacons, split like data beacons when it is too big for one.
 */
internal class BuildImageBeaconsUseCase(
    private val tenantConfiguration: TenantConfiguration,
) : UseCase<BuildImageBeaconsUseCase.Params, Result<List<ByteArray>, BeaconSerializationError.BeaconSerialization>> {

    override fun start(params: Params): Result<List<ByteArray>, BeaconSerializationError.BeaconSerialization> = try {
        // An empty screenshot still yields one empty part, and so one beacon.
        val parts = params.screenshot.splitForBeacons(tenantConfiguration.maxBeaconSizeInBytes)
        val beaconId = UUID.randomUUID().toString()
        // The screenshot time serves as both start and end time, and every part carries the
        // screenshot id.
        Result.Success(parts.mapIndexed { index, part ->
            TaggedBeaconWriter(BeaconDataType.IMAGE)
                .putVisit(params.visitorId, params.visitId, params.time, params.time, beaconId)
                .putInt(Tags.SEQUENCE_NUMBER, index)
                .putInt(Tags.TOTAL, parts.size)
                .putString(Tags.IMAGE_ID, params.screenshotId)
                .put(Tags.IMAGE, part)
                .toByteArray()
        })
    } catch (e: Exception) {
        Result.Error(BeaconSerializationError.BeaconSerialization(e.message))
    }

    class Params(
        val visitorId: String,
        val visitId: String,
        val screenshot: ByteArray,
        val screenshotId: String,
        val time: Long,
    ) : UseCase.Params()
}

/**
 * A beacon telling the server why a visit's data was dropped.
 */
internal class BuildReasonBeaconUseCase :
    UseCase<BuildReasonBeaconUseCase.Params, Result<ByteArray, BeaconSerializationError.BeaconSerialization>> {

    override fun start(params: Params): Result<ByteArray, BeaconSerializationError.BeaconSerialization> = try {
        val data = params.reasonBeaconData
        // Never split. It holds the visit tags, using the two timestamps as start and end time, a
        // fresh beacon id, and the reason as its single serialized byte.
        Result.Success(
            TaggedBeaconWriter(BeaconDataType.REASON)
                .putVisit(data.visitorId, data.visitId, data.dtcTimestamp, data.trcTimestamp, UUID.randomUUID().toString())
                .put(Tags.REASON, byteArrayOf(data.reason.serializedId))
                .toByteArray()
        )
    } catch (e: Exception) {
        Result.Error(BeaconSerializationError.BeaconSerialization(e.message))
    }

    class Params(val reasonBeaconData: ReasonBeaconData) : UseCase.Params()
}

/**
 * What session replay noted about itself for a visit, as one beacon holding a JSON array.
 */
internal class BuildSelfMonitoringBeaconUseCase :
    UseCase<BuildSelfMonitoringBeaconUseCase.Params, Result<ByteArray, BeaconSerializationError.BeaconSerialization>> {

    override fun start(params: Params): Result<ByteArray, BeaconSerializationError.BeaconSerialization> = try {
        // No visit tags are written, only protocol, type and the list as JSON array text, for
        // example ["a","b"] for the strings a and b.
        Result.Success(
            TaggedBeaconWriter(BeaconDataType.SELF_MONITORING)
                .putString(Tags.FULL_SESSION_SELF_MONITORING, JSONArray(params.data).toString())
                .toByteArray()
        )
    } catch (e: Exception) {
        Result.Error(BeaconSerializationError.BeaconSerialization(e.message))
    }

    class Params(val data: List<String>) : UseCase.Params()
}
