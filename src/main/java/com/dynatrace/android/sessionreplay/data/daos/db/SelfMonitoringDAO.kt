/*
 * Appends self-monitoring strings per visit and returns them in insertion order, since the
 * autoincrement id grows with each insert. A visit's entries are deleted together.
 */
package com.dynatrace.android.sessionreplay.data.daos.db

import android.content.ContentValues
import android.database.sqlite.SQLiteOpenHelper

/**
 * What session replay noted about itself per visit, to be sent with the visit.
 */
internal class SelfMonitoringDAO(private val db: SQLiteOpenHelper) {

    fun insert(visitId: String, data: String): Long {
        val values = ContentValues().apply {
            put("visit_id", visitId)
            put("data", data)
        }
        return db.writableDatabase.insert("self_monitoring", null, values)
    }

    /**
     * Only the data column is fetched, so the cursor carries no visit_id.
     */
    fun getByVisitId(visitId: String): List<String> =
        db.readableDatabase.query("self_monitoring", arrayOf("data"), "visit_id = ?", arrayOf(visitId), null, null, "id")
            .readAll { it.string("data") }

    fun deleteByVisitId(visitId: String): Int =
        db.writableDatabase.delete("self_monitoring", "visit_id = ?", arrayOf(visitId))

    fun deleteAll(): Int = db.writableDatabase.delete("self_monitoring", null, null)
}
