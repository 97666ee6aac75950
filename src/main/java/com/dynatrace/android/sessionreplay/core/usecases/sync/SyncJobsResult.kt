/*
 * Outcome of syncing one visit's jobs. A Stopped result makes SyncJobsUseCase end the whole run at
 * once.
 */
package com.dynatrace.android.sessionreplay.core.usecases.sync

/**
 * How syncing a visit's jobs ended: stopped by the server, or finished with so many jobs of which
 * so many were sent.
 */
internal sealed class SyncJobsResult {
    object Stopped : SyncJobsResult()
    data class Finished(val totalJobs: Int, val successJobs: Int) : SyncJobsResult()
}
