/*
 * Repositories over the DAOs. Every database call runs through dbCall, which catches SQLException,
 * logs it and returns DataError.DatabaseError. Methods that return plain lists or sets swallow
 * such errors into an empty result, so their callers cannot tell a failure from no rows, while
 * methods returning Result pass the error on. SessionRepository also turns a missing row into
 * NotFound and builds the ContentValues for single-column updates. ImageRepository forwards every
 * ImageDAO call to the given DAO.
 */
package com.dynatrace.android.sessionreplay.data.repositories

import android.content.ContentValues
import android.database.SQLException
import com.dynatrace.android.logging.DTLogger
import com.dynatrace.android.sessionreplay.data.daos.ImageDAO
import com.dynatrace.android.sessionreplay.data.daos.db.DataJobDAO
import com.dynatrace.android.sessionreplay.data.daos.db.EventDAO
import com.dynatrace.android.sessionreplay.data.daos.db.LogDAO
import com.dynatrace.android.sessionreplay.data.daos.db.ScreenshotJobDAO
import com.dynatrace.android.sessionreplay.data.daos.db.SelfMonitoringDAO
import com.dynatrace.android.sessionreplay.data.daos.db.SessionDAO
import com.dynatrace.android.sessionreplay.data.daos.db.SessionImageDAO
import com.dynatrace.android.sessionreplay.model.DataError
import com.dynatrace.android.sessionreplay.model.DataJob
import com.dynatrace.android.sessionreplay.model.Event
import com.dynatrace.android.sessionreplay.model.Log
import com.dynatrace.android.sessionreplay.model.Result
import com.dynatrace.android.sessionreplay.model.ScreenshotJob
import com.dynatrace.android.sessionreplay.model.Session
import com.dynatrace.android.sessionreplay.model.SessionState

/**
 * Runs a database call, turning a database failure into a DataError.
 */
private inline fun <T> dbCall(block: () -> T): Result<T, DataError> = try {
    Result.Success(block())
} catch (e: SQLException) {
    // Only SQLException is caught. Any other exception, such as one from deserializing an event
    // blob, still reaches the caller.
    DTLogger.db("Database error: ${e.message}")
    Result.Error(DataError.DatabaseError(e.message))
}

internal class SessionRepository(private val dao: SessionDAO) {
    fun save(session: Session): Result<Unit, DataError> = dbCall { dao.insert(session) }

    /**
     * A Success holding null becomes Error(NotFound(visitId)), so a Success always carries a real
     * Session.
     */
    fun get(visitId: String): Result<Session, DataError> =
        when (val result = dbCall { dao.get(visitId) }) {
            is Result.Success -> result.data?.let { Result.Success(it) } ?: Result.Error(DataError.NotFound(visitId))
            is Result.Error -> result
        }

    /**
     * A database error gives an empty list, the same as having no sessions.
     */
    fun getAll(): List<Session> = dbCall { dao.getAll() }.getOrNull().orEmpty()

    fun setPartiallySent(visitId: String) = update(visitId) { put("partially_sent", 1) }

    fun setCrashed(visitId: String) = update(visitId) { put("did_crash", 1) }

    fun setLastEventTimestamp(visitId: String, timestamp: Long) = update(visitId) { put("last_event_timestamp", timestamp) }

    fun setState(visitId: String, state: SessionState) = update(visitId) { put("state", state.name) }

    /**
     * Rewrites the session row's primary key only. Events and logs stay under the old visit id
     * unless their own updateVisitId is also called.
     */
    fun setVisitId(oldVisitId: String, newVisitId: String) = update(oldVisitId) { put("visit_id", newVisitId) }

    fun delete(visitId: String) = dbCall { dao.delete(visitId) }

    fun deleteAll() = dbCall { dao.deleteAll() }

    /**
     * Each setter fills a fresh ContentValues through the lambda, so only its one column is
     * written. The Int result is the number of rows changed, which is 0 for an unknown visitId.
     */
    private fun update(visitId: String, values: ContentValues.() -> Unit): Result<Int, DataError> =
        dbCall { dao.update(visitId, ContentValues().apply(values)) }
}

internal class EventRepository(private val dao: EventDAO) {
    /**
     * A failed insert returns -1 instead of throwing, so it arrives here as Success(-1) rather
     * than an Error.
     */
    fun save(visitId: String, event: Event): Result<Long, DataError> = dbCall { dao.insert(visitId, event) }

    fun update(event: Event) = dbCall { dao.update(event) }

    /**
     * Unlike getByVisitId, this returns the Result, so a database error is visible to the caller.
     */
    fun getAll(): Result<List<Event>, DataError> = dbCall { dao.getAll() }

    fun getByVisitId(visitId: String): List<Event> = dbCall { dao.getByVisitId(visitId) }.getOrNull().orEmpty()

    fun getBetweenSystemTimes(startTime: Long, endTime: Long): List<Event> =
        dbCall { dao.getBetweenSystemTimes(startTime, endTime) }.getOrNull().orEmpty()

    /**
     * Deletes by the id each event carries, which is only a real row id for events returned by
     * insert or a read.
     */
    fun delete(events: List<Event>) = dbCall { dao.delete(events.map { it.id }) }

    fun deleteByVisitId(visitId: String) = dbCall { dao.deleteByVisitId(visitId) }

    fun deleteAll() = dbCall { dao.deleteAll() }

    fun updateVisitId(oldVisitId: String, newVisitId: String) = dbCall { dao.updateVisitId(oldVisitId, newVisitId) }
}

internal class LogRepository(private val dao: LogDAO) {
    fun save(log: Log) = dbCall { dao.insert(log) }

    fun getByVisitId(visitId: String): Result<List<Log>, DataError> = dbCall { dao.getByVisitId(visitId) }

    fun deleteByVisitId(visitId: String) = dbCall { dao.deleteByVisitId(visitId) }

    fun deleteAll() = dbCall { dao.deleteAll() }

    fun updateVisitId(oldVisitId: String, newVisitId: String) = dbCall { dao.updateVisitId(oldVisitId, newVisitId) }
}

internal class DataJobRepository(private val dao: DataJobDAO) {
    fun save(dataJob: DataJob): Result<Long, DataError> = dbCall { dao.insert(dataJob) }

    fun getByVisitId(visitId: String): List<DataJob> = dbCall { dao.getByVisitId(visitId) }.getOrNull().orEmpty()

    fun delete(id: String) = dbCall { dao.delete(id) }

    fun deleteAll() = dbCall { dao.deleteAll() }
}

internal class ScreenshotJobRepository(private val dao: ScreenshotJobDAO) {
    fun save(job: ScreenshotJob): Result<Long, DataError> = dbCall { dao.insert(job) }

    fun getAll(): Result<List<ScreenshotJob>, DataError> = dbCall { dao.getAll() }

    fun getByVisitId(visitId: String): List<ScreenshotJob> = dbCall { dao.getByVisitId(visitId) }.getOrNull().orEmpty()

    fun delete(id: String) = dbCall { dao.delete(id) }

    fun deleteAll() = dbCall { dao.deleteAll() }
}

internal class SessionImageRepository(private val dao: SessionImageDAO) {
    fun save(visitId: String, md5: String) = dbCall { dao.insert(visitId, md5) }

    /**
     * A failure gives an empty set. The table's primary key means the list has no duplicates to
     * lose in the conversion.
     */
    fun getByVisitId(visitId: String): Set<String> = dbCall { dao.getByVisitId(visitId) }.getOrNull().orEmpty().toSet()

    fun deleteByVisitId(visitId: String) = dbCall { dao.deleteByVisitId(visitId) }

    fun deleteAll() = dbCall { dao.deleteAll() }
}

internal class SelfMonitoringRepository(private val dao: SelfMonitoringDAO) {
    fun save(visitId: String, data: String) = dbCall { dao.insert(visitId, data) }

    fun getByVisitId(visitId: String): List<String> = dbCall { dao.getByVisitId(visitId) }.getOrNull().orEmpty()

    fun deleteByVisitId(visitId: String) = dbCall { dao.deleteByVisitId(visitId) }

    fun deleteAll() = dbCall { dao.deleteAll() }
}

/**
 * Screenshots in one folder: the final ones, or the temporary ones taken before their event is
 * stored.
 */
internal class ImageRepository(private val dao: ImageDAO) : ImageDAO by dao
