/*
 * Two purge steps. PurgeScreenshotsUseCase keeps only the screenshot files whose ids are still
 * active. PurgeSessionUseCase first trims a session and then runs that purge. The purge reads the
 * active ids only when it starts, so any change made before it, such as the trim, is already
 * reflected in what it keeps.
 */
package com.dynatrace.android.sessionreplay.core.usecases.purge

import com.dynatrace.android.sessionreplay.core.usecases.UseCaseNoParams
import com.dynatrace.android.sessionreplay.core.usecases.UseCaseNoResult
import com.dynatrace.android.sessionreplay.core.usecases.screenshot.DeleteAllScreenshotsUseCase
import com.dynatrace.android.sessionreplay.core.usecases.screenshot.GetAllActiveScreenshotIdsUseCase
import com.dynatrace.android.sessionreplay.core.usecases.trim.TrimSessionUseCase
import com.dynatrace.android.sessionreplay.model.Result

/**
 * Deletes the stored screenshots that no event or screenshot job refers to and gives the bytes
 * freed. Nothing is deleted when the referenced ones cannot be read.
 */
internal class PurgeScreenshotsUseCase(
    private val getAllActiveScreenshotIdsUseCase: GetAllActiveScreenshotIdsUseCase,
    private val deleteAllScreenshotsUseCase: DeleteAllScreenshotsUseCase,
) : UseCaseNoParams<Result<Long, Unit>> {
    /**
     * The active ids are read once and passed whole to the delete step, which spares exactly those
     * ids. Both kinds of error are reduced to Unit, so a caller learns only whether the purge
     * worked, not which step failed.
     */
    override fun start(): Result<Long, Unit> =
        when (val active = getAllActiveScreenshotIdsUseCase.start()) {
            is Result.Success -> when (val deleted = deleteAllScreenshotsUseCase.start(active.data)) {
                is Result.Success -> Result.Success(deleted.data)
                is Result.Error -> Result.Error(Unit)
            }
            is Result.Error -> Result.Error(Unit)
        }
}

/**
 * Keeps only the latest part of a session, then frees the screenshots that no longer count.
 */
internal class PurgeSessionUseCase(
    private val trimSessionUseCase: TrimSessionUseCase,
    private val purgeScreenshotsUseCase: PurgeScreenshotsUseCase,
) : UseCaseNoResult<String> {
    override fun start(params: String) {
        // The trim runs before the purge. Screenshot ids that the trimmed part no longer uses can
        // then be freed in this same call.
        trimSessionUseCase.start(params)
        // The purge result, including a failure, is ignored here.
        purgeScreenshotsUseCase.start()
    }
}
