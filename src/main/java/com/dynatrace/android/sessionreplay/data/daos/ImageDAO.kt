/*
 * Contract for the screenshot store, keyed by string id. Reads, writes and size queries report a
 * FileError through Result, but delete answers with a plain Boolean.
 */
package com.dynatrace.android.sessionreplay.data.daos

import com.dynatrace.android.sessionreplay.data.screenshots.ScreenshotInfo
import com.dynatrace.android.sessionreplay.model.FileError
import com.dynatrace.android.sessionreplay.model.Result

/**
 * Stored screenshots, each under its md5.
 */
interface ImageDAO {
    fun getCurrentStorageSize(): Result<Long, FileError>
    fun getInfo(id: String): Result<ScreenshotInfo, FileError>
    fun get(id: String): Result<ByteArray, FileError>
    fun getAll(): Result<List<ByteArray>, FileError>
    /**
     * Returns the ScreenshotInfo of what was stored, holding its id and size in bytes.
     */
    fun save(id: String, bytes: ByteArray): Result<ScreenshotInfo, FileError>
    fun delete(id: String): Boolean

    /** Deletes every screenshot but the given ones and gives the bytes freed. */
    fun deleteAll(exceptions: Set<String>): Result<Long, FileError>
}
