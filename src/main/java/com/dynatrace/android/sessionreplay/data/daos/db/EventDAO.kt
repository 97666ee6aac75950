/*
 * Persists events in the events table as Java-serialized blobs. visit_id, start_time and, for
 * touch events, system_time are kept as plain columns for queries to filter and sort on. insert
 * writes the generated row id back into the event, and every read sets id from the row. update and
 * delete key on that id, so they act only on events that came from insert or a read. Moving a
 * visit to another id goes through updateVisitId.
 */
package com.dynatrace.android.sessionreplay.data.daos.db

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteOpenHelper
import com.dynatrace.android.sessionreplay.model.Event
import com.dynatrace.android.sessionreplay.model.TouchEvent
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

/**
 * Events are stored whole, serialized, with the columns they are looked up by. Touches also keep
 * their system timestamp, by which rage taps are found.
 */
internal class EventDAO(private val db: SQLiteOpenHelper) {

    fun insert(visitId: String, event: Event): Long {
        val values = ContentValues().apply {
            put("visit_id", visitId)
            put("start_time", event.startTime.time)
            // Events that are not touches put null here, so they have no system_time and never
            // match getBetweenSystemTimes.
            put("system_time", (event as? TouchEvent)?.timestamp)
            put("data", event.serialize())
        }
        // SQLiteDatabase.insert returns -1 instead of throwing on failure, and that -1 is then
        // assigned as the event's id.
        return db.writableDatabase.insert("events", null, values).also { event.id = it }
    }

    /**
     * Only the data blob is rewritten; visit_id, start_time and system_time keep their inserted
     * values.
     */
    fun update(event: Event): Int {
        val values = ContentValues().apply { put("data", event.serialize()) }
        return db.writableDatabase.update("events", values, "id = ?", arrayOf(event.id.toString()))
    }

    /**
     * Ordering by id after start_time keeps events with equal start times in insertion order.
     */
    fun getAll(): List<Event> =
        db.readableDatabase.query("events", null, null, null, null, null, "start_time, id").readAll { it.toEvent() }

    fun getByVisitId(visitId: String): List<Event> =
        db.readableDatabase.query("events", null, "visit_id = ?", arrayOf(visitId), null, null, "start_time, id")
            .readAll { it.toEvent() }

    /**
     * Both bounds are inclusive, so a range of 1000 to 2000 returns touches stamped exactly 1000
     * and 2000, ordered by system_time.
     */
    fun getBetweenSystemTimes(startTime: Long, endTime: Long): List<Event> =
        db.readableDatabase.query(
            "events", null, "system_time >= ? AND system_time <= ?",
            arrayOf(startTime.toString(), endTime.toString()), null, null, "system_time, id"
        ).readAll { it.toEvent() }

    /**
     * Runs one delete per id and sums the rows removed. Missing ids add 0, and an empty list
     * returns 0.
     */
    fun delete(ids: List<Long>): Int = ids.sumOf { id ->
        db.writableDatabase.delete("events", "id = ?", arrayOf(id.toString()))
    }

    fun deleteByVisitId(visitId: String): Int =
        db.writableDatabase.delete("events", "visit_id = ?", arrayOf(visitId))

    fun deleteAll(): Int = db.writableDatabase.delete("events", null, null)

    /**
     * Moves every event row of oldVisitId to newVisitId and returns how many rows changed.
     */
    fun updateVisitId(oldVisitId: String, newVisitId: String): Int {
        val values = ContentValues().apply { put("visit_id", newVisitId) }
        return db.writableDatabase.update("events", values, "visit_id = ?", arrayOf(oldVisitId))
    }

    private fun Event.serialize(): ByteArray = ByteArrayOutputStream().also { bytes ->
        ObjectOutputStream(bytes).use { it.writeObject(this) }
    }.toByteArray()

    /**
     * The blob must deserialize to an Event, or readObject or the cast throws. The id from the
     * row's id column overwrites whatever id the blob held.
     */
    private fun Cursor.toEvent(): Event =
        (ObjectInputStream(ByteArrayInputStream(blob("data"))).use { it.readObject() } as Event)
            .also { it.id = long("id") }
}
