/*
 * Records which screenshot md5s each visit has queued, one row per visit and md5 pair.
 */
package com.dynatrace.android.sessionreplay.data.daos.db

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * Which screenshots a session has already queued to be sent.
 */
internal class SessionImageDAO(private val db: SQLiteOpenHelper) {

    fun insert(visitId: String, md5: String) {
        val values = ContentValues().apply {
            put("visit_id", visitId)
            put("md5", md5)
        }
        // With the composite primary key, CONFLICT_IGNORE makes inserting the same visit and md5
        // pair again a no-op, so callers need not check first.
        db.writableDatabase.insertWithOnConflict("session_images", null, values, SQLiteDatabase.CONFLICT_IGNORE)
    }

    fun getByVisitId(visitId: String): List<String> =
        db.readableDatabase.query("session_images", arrayOf("md5"), "visit_id = ?", arrayOf(visitId), null, null, null)
            .readAll { it.string("md5") }

    fun deleteByVisitId(visitId: String): Int =
        db.writableDatabase.delete("session_images", "visit_id = ?", arrayOf(visitId))

    fun deleteAll(): Int = db.writableDatabase.delete("session_images", null, null)
}
