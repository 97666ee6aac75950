/*
 * Keeps log messages per visit in the logs table, with time stored as epoch milliseconds. Reads
 * rebuild Log objects in time order with the autoincrement id breaking ties, and a visit's logs
 * are deleted or re-keyed as a whole.
 */
package com.dynatrace.android.sessionreplay.data.daos.db

import android.content.ContentValues
import android.database.sqlite.SQLiteOpenHelper
import com.dynatrace.android.sessionreplay.model.Log
import java.util.Date

internal class LogDAO(private val db: SQLiteOpenHelper) {

    fun insert(log: Log): Long {
        val values = ContentValues().apply {
            put("visit_id", log.visitId)
            put("time", log.time.time)
            put("message", log.message)
        }
        // Unlike insertOrThrow, insert returns -1 on failure rather than throwing, so no DataError
        // arises from a failed log write.
        return db.writableDatabase.insert("logs", null, values)
    }

    fun getByVisitId(visitId: String): List<Log> =
        db.readableDatabase.query("logs", null, "visit_id = ?", arrayOf(visitId), null, null, "time, id")
            .readAll { Log(it.string("visit_id"), it.string("message"), Date(it.long("time"))) }

    fun deleteByVisitId(visitId: String): Int =
        db.writableDatabase.delete("logs", "visit_id = ?", arrayOf(visitId))

    fun deleteAll(): Int = db.writableDatabase.delete("logs", null, null)

    fun updateVisitId(oldVisitId: String, newVisitId: String): Int {
        val values = ContentValues().apply { put("visit_id", newVisitId) }
        return db.writableDatabase.update("logs", values, "visit_id = ?", arrayOf(oldVisitId))
    }
}
