/*
 * Stores and reads data jobs in the data_jobs table, one row per job keyed by its string id, with
 * the beacon kept as a blob. getByVisitId returns a visit's jobs oldest first by start_time, and
 * each row is rebuilt into a DataJob by toDataJob.
 */
package com.dynatrace.android.sessionreplay.data.daos.db

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteOpenHelper
import com.dynatrace.android.sessionreplay.model.DataJob
import java.util.Date

internal class DataJobDAO(private val db: SQLiteOpenHelper) {

    fun insert(dataJob: DataJob): Long {
        val values = ContentValues().apply {
            put("id", dataJob.id)
            put("version", dataJob.version)
            put("beacon", dataJob.beacon)
            put("visit_id", dataJob.visitId)
            put("start_time", dataJob.startTime.time)
        }
        // insertOrThrow raises a SQLException on a duplicate id or a NOT NULL violation instead of
        // returning -1. The repository's dbCall turns that exception into a DataError.
        return db.writableDatabase.insertOrThrow("data_jobs", null, values)
    }

    fun getByVisitId(visitId: String): List<DataJob> =
        db.readableDatabase.query("data_jobs", null, "visit_id = ?", arrayOf(visitId), null, null, "start_time")
            .readAll { it.toDataJob() }

    fun delete(id: String): Int = db.writableDatabase.delete("data_jobs", "id = ?", arrayOf(id))

    fun deleteAll(): Int = db.writableDatabase.delete("data_jobs", null, null)

    /**
     * The column names must match the CREATE TABLE in DatabaseManager. start_time is stored as
     * epoch milliseconds and turned back into a Date here.
     */
    private fun Cursor.toDataJob() = DataJob(
        version = int("version"),
        beacon = blob("beacon"),
        visitId = string("visit_id"),
        startTime = Date(long("start_time")),
        id = string("id"),
    )
}
