/*
 * Keeps pending screenshot jobs in screenshot_jobs, one row per string id, each naming its visit,
 * visitor and screenshot md5. getAll and getByVisitId return jobs oldest first by start_time, and
 * toJob turns each row back into a ScreenshotJob.
 */
package com.dynatrace.android.sessionreplay.data.daos.db

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteOpenHelper
import com.dynatrace.android.sessionreplay.model.ScreenshotJob
import java.util.Date

internal class ScreenshotJobDAO(private val db: SQLiteOpenHelper) {

    fun insert(job: ScreenshotJob): Long {
        val values = ContentValues().apply {
            put("id", job.id)
            put("visit_id", job.visitId)
            put("visitor_id", job.visitorId)
            put("md5", job.md5)
            put("start_time", job.startTime.time)
        }
        // A job id already in the table makes insertOrThrow throw a SQLException instead of
        // replacing the row.
        return db.writableDatabase.insertOrThrow("screenshot_jobs", null, values)
    }

    fun getAll(): List<ScreenshotJob> =
        db.readableDatabase.query("screenshot_jobs", null, null, null, null, null, "start_time").readAll { it.toJob() }

    fun getByVisitId(visitId: String): List<ScreenshotJob> =
        db.readableDatabase.query("screenshot_jobs", null, "visit_id = ?", arrayOf(visitId), null, null, "start_time")
            .readAll { it.toJob() }

    fun delete(id: String): Int = db.writableDatabase.delete("screenshot_jobs", "id = ?", arrayOf(id))

    fun deleteAll(): Int = db.writableDatabase.delete("screenshot_jobs", null, null)

    /**
     * Only id is unique in this table, so several jobs may name the same md5 or visit.
     */
    private fun Cursor.toJob() = ScreenshotJob(
        visitId = string("visit_id"),
        visitorId = string("visitor_id"),
        md5 = string("md5"),
        startTime = Date(long("start_time")),
        id = string("id"),
    )
}
