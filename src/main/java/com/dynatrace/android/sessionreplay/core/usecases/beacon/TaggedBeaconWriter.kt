/*
 * Builds beacons as a flat byte stream. Every writer starts with the protocol version and beacon
 * type, and each later call appends one tag in call order. splitForBeacons sizes payload parts so
 * that a part plus the tags around it fits within the beacon limit.
 */
package com.dynatrace.android.sessionreplay.core.usecases.beacon

import com.dynatrace.protocols.mobile.sessionreplay.BeaconDataType
import com.dynatrace.protocols.mobile.sessionreplay.VisitStoreType
import com.dynatrace.protocols.mobile.sessionreplay.tags.Tags
import com.dynatrace.protocols.mobile.sessionreplay.utils.DimensionUtils
import java.io.ByteArrayOutputStream

/**
 * Writes a beacon as TagBeaconDeserializer reads it: each tag's 2-byte identifier, then its value;
 * variable values start with their 4-byte length.
 */
internal class TaggedBeaconWriter(type: BeaconDataType) {
    private val out = ByteArrayOutputStream()

    init {
        // Written in the constructor so these two tags always lead the beacon, ahead of anything a
        // caller adds.
        put(Tags.PROTOCOL, DimensionUtils.fromShort(PROTOCOL_VERSION))
        put(Tags.TYPE, byteArrayOf(type.serializedId))
    }

    fun put(tag: Tags, value: ByteArray) = apply {
        out.write(DimensionUtils.fromShort(tag.identifier))
        // A tag size of zero marks a variable-length value, which gets the length prefix;
        // fixed-size tags are written without one.
        if (tag.size == 0) out.write(DimensionUtils.fromInt(value.size))
        out.write(value)
    }

    fun putString(tag: Tags, value: String) = put(tag, value.toByteArray(Charsets.UTF_8))

    fun putLong(tag: Tags, value: Long) = put(tag, DimensionUtils.fromLong(value))

    fun putInt(tag: Tags, value: Int) = put(tag, DimensionUtils.fromInt(value))

    fun putShort(tag: Tags, value: Short) = put(tag, DimensionUtils.fromShort(value))

    /**
     * The tags every replay beacon of a visit carries.
     */
    fun putVisit(visitorId: String, visitId: String, startTime: Long, endTime: Long, beaconId: String) = apply {
        put(Tags.VISIT_STORE, byteArrayOf(VisitStoreType.VISIT_STORE_TWO.serializedId))
        putLong(Tags.START_TIME, startTime)
        putLong(Tags.END_TIME, endTime)
        putString(Tags.VISITOR, visitorId)
        putString(Tags.VISIT, visitId)
        putString(Tags.BEACON_ID, beaconId)
    }

    fun toByteArray(): ByteArray = out.toByteArray()

    companion object {
        const val PROTOCOL_VERSION: Short = 1

        /** Room left in each beacon for the tags around its payload. */
        const val HEADER_ALLOWANCE = 1024
    }
}

/**
 * Splits the payload into parts that fit a beacon of maxBeaconSize bytes.
 */
internal fun ByteArray.splitForBeacons(maxBeaconSize: Int): List<ByteArray> {
    // Without the floor, a maxBeaconSize of 1024 or less would give a step of zero or below, which
    // step rejects; with it such limits give one-byte parts.
    val partSize = (maxBeaconSize - TaggedBeaconWriter.HEADER_ALLOWANCE).coerceAtLeast(1)
    if (isEmpty()) return listOf(this)
    // Example: 2500 bytes with a limit of 2048 give a part size of 1024 and the ranges 0..1024,
    // 1024..2048 and 2048..2500, the last shortened by minOf.
    return (indices step partSize).map { copyOfRange(it, minOf(it + partSize, size)) }
}
