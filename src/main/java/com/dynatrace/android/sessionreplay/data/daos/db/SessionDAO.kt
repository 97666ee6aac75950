/*
 * Maps Session objects to rows of the sessions table, keyed by visit_id. Booleans are stored as 0
 * or 1, state as its enum name, and last_event_timestamp as a nullable integer. insert replaces
 * any row with the same visit_id, so it also serves as an overwrite. update applies whatever
 * ContentValues it is given to that visit's row.
 */
package com.dynatrace.android.sessionreplay.data.daos.db

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.dynatrace.android.sessionreplay.model.Session
import com.dynatrace.android.sessionreplay.model.SessionState

internal class SessionDAO(private val db: SQLiteOpenHelper) {

    fun insert(session: Session) {
        // CONFLICT_REPLACE deletes the existing row with this visit_id and inserts the new one, so
        // every column comes from the given Session.
        db.writableDatabase.insertWithOnConflict("sessions", null, session.toValues(), SQLiteDatabase.CONFLICT_REPLACE)
    }

    fun get(visitId: String): Session? =
        db.readableDatabase.query("sessions", null, "visit_id = ?", arrayOf(visitId), null, null, null)
            .readAll { it.toSession() }.firstOrNull()

    fun getAll(): List<Session> =
        db.readableDatabase.query("sessions", null, null, null, null, null, null).readAll { it.toSession() }

    fun update(visitId: String, values: ContentValues): Int =
        db.writableDatabase.update("sessions", values, "visit_id = ?", arrayOf(visitId))

    fun delete(visitId: String): Int =
        db.writableDatabase.delete("sessions", "visit_id = ?", arrayOf(visitId))

    fun deleteAll(): Int = db.writableDatabase.delete("sessions", null, null)

    private fun Session.toValues() = ContentValues().apply {
        put("visit_id", visitId)
        put("visitor_id", visitorId)
        put("device_height", deviceHeight)
        put("device_width", deviceWidth)
        put("partially_sent", if (isPartiallySent) 1 else 0)
        put("did_crash", if (didCrash) 1 else 0)
        put("last_event_timestamp", lastEventTimestamp)
        // State is stored by name, so renaming a SessionState constant makes valueOf in toSession
        // throw IllegalArgumentException for rows saved under the old name.
        put("state", state.name)
    }

    private fun Cursor.toSession() = Session(
        visitorId = string("visitor_id"),
        visitId = string("visit_id"),
        deviceHeight = int("device_height"),
        deviceWidth = int("device_width"),
        isPartiallySent = int("partially_sent") != 0,
        didCrash = int("did_crash") != 0,
        lastEventTimestamp = longOrNull("last_event_timestamp"),
        state = SessionState.valueOf(string("state")),
    )
}
