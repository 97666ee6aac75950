/*
 * Owns the SQLite database file and its schema, and hands out DAOs that all work through this one
 * helper. onCreate builds seven tables on first open. onUpgrade drops and recreates all of them,
 * so any stored data is lost on a version change. getInstance builds a single instance lazily per
 * process, using double-checked locking over a volatile field.
 */
package com.dynatrace.android.sessionreplay.data.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.dynatrace.android.sessionreplay.data.daos.db.DataJobDAO
import com.dynatrace.android.sessionreplay.data.daos.db.EventDAO
import com.dynatrace.android.sessionreplay.data.daos.db.LogDAO
import com.dynatrace.android.sessionreplay.data.daos.db.ScreenshotJobDAO
import com.dynatrace.android.sessionreplay.data.daos.db.SelfMonitoringDAO
import com.dynatrace.android.sessionreplay.data.daos.db.SessionDAO
import com.dynatrace.android.sessionreplay.data.daos.db.SessionImageDAO

/**
 * The replay's database: sessions, their events and logs, the jobs waiting to be sent, which
 * screenshots each session already queued, and self monitoring data. One per process.
 */
internal class DatabaseManager private constructor(context: Context) :
    SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    /**
     * The DAOs read and write these column names as plain strings. Changing a column needs the
     * matching DAO code changed and DATABASE_VERSION raised so existing databases are rebuilt.
     */
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE sessions (visit_id TEXT PRIMARY KEY, visitor_id TEXT NOT NULL, " +
                "device_height INTEGER NOT NULL, device_width INTEGER NOT NULL, partially_sent INTEGER NOT NULL, " +
                "did_crash INTEGER NOT NULL, last_event_timestamp INTEGER, state TEXT NOT NULL)"
        )
        // AUTOINCREMENT ids keep growing and are not reused after deletes, which the DAOs rely on
        // when they break ordering ties by id.
        db.execSQL(
            "CREATE TABLE events (id INTEGER PRIMARY KEY AUTOINCREMENT, visit_id TEXT NOT NULL, " +
                "start_time INTEGER NOT NULL, system_time INTEGER, data BLOB NOT NULL)"
        )
        db.execSQL(
            "CREATE TABLE logs (id INTEGER PRIMARY KEY AUTOINCREMENT, visit_id TEXT NOT NULL, " +
                "time INTEGER NOT NULL, message TEXT NOT NULL)"
        )
        // data_jobs and screenshot_jobs take caller-supplied text ids as primary keys, so a
        // repeated id fails their insertOrThrow.
        db.execSQL(
            "CREATE TABLE data_jobs (id TEXT PRIMARY KEY, version INTEGER NOT NULL, beacon BLOB NOT NULL, " +
                "visit_id TEXT NOT NULL, start_time INTEGER NOT NULL)"
        )
        db.execSQL(
            "CREATE TABLE screenshot_jobs (id TEXT PRIMARY KEY, visit_id TEXT NOT NULL, visitor_id TEXT NOT NULL, " +
                "md5 TEXT NOT NULL, start_time INTEGER NOT NULL)"
        )
        // The composite primary key allows any number of md5s per visit but each pair only once.
        db.execSQL(
            "CREATE TABLE session_images (visit_id TEXT NOT NULL, md5 TEXT NOT NULL, PRIMARY KEY (visit_id, md5))"
        )
        db.execSQL(
            "CREATE TABLE self_monitoring (id INTEGER PRIMARY KEY AUTOINCREMENT, visit_id TEXT NOT NULL, " +
                "data TEXT NOT NULL)"
        )
    }

    /**
     * Every table is dropped and rebuilt, so sessions, events, logs and pending jobs do not
     * survive a version change.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        listOf("sessions", "events", "logs", "data_jobs", "screenshot_jobs", "session_images", "self_monitoring")
            .forEach { db.execSQL("DROP TABLE IF EXISTS $it") }
        onCreate(db)
    }

    /**
     * Each call builds a new DAO. A DAO holds only this helper, so several for the same table can
     * coexist.
     */
    fun getDataJobDAO() = DataJobDAO(this)
    fun getScreenshotJobDAO() = ScreenshotJobDAO(this)
    fun getSessionImageDAO() = SessionImageDAO(this)
    fun getSessionDAO() = SessionDAO(this)
    fun getEventDAO() = EventDAO(this)
    fun getLogDAO() = LogDAO(this)
    fun getSelfMonitoringDAO() = SelfMonitoringDAO(this)

    companion object {
        private const val DATABASE_NAME = "session_replay.db"
        // Raising this number makes existing databases go through onUpgrade on their next open.
        private const val DATABASE_VERSION = 1

        @Volatile
        private var instance: DatabaseManager? = null

        // The application context is stored rather than the given one, so an Activity passed in is
        // not held by the singleton. The second null check inside the lock stops two racing
        // threads from each building an instance.
        fun getInstance(context: Context): DatabaseManager =
            instance ?: synchronized(this) {
                instance ?: DatabaseManager(context.applicationContext).also { instance = it }
            }
    }
}
