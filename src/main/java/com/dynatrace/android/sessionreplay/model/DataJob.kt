package com.dynatrace.android.sessionreplay.model

import java.util.Date
import java.util.UUID

/**
 * A data beacon that could not be sent yet and waits to be synced.
 */
class DataJob(
    val version: Int,
    val beacon: ByteArray,
    val visitId: String,
    val startTime: Date,
    val id: String = UUID.randomUUID().toString(),
)
