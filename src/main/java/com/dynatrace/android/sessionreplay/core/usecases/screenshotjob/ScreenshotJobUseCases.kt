/*
 * Screenshot job use cases. Four are thin wrappers over ScreenshotJobRepository.
 * StoreScreenshotJobUseCase queues a job at most once per image and visit. It checks the visit's
 * set of session images before saving and adds the md5 to that set only after the job row was
 * saved. That order lets a failed save be retried later, because no md5 was recorded for it.
 */
package com.dynatrace.android.sessionreplay.core.usecases.screenshotjob

import com.dynatrace.android.sessionreplay.core.usecases.UseCase
import com.dynatrace.android.sessionreplay.core.usecases.UseCaseNoParams
import com.dynatrace.android.sessionreplay.core.usecases.sessionimage.GetSessionImagesUseCase
import com.dynatrace.android.sessionreplay.core.usecases.sessionimage.SaveSessionImageUseCase
import com.dynatrace.android.sessionreplay.data.repositories.ScreenshotJobRepository
import com.dynatrace.android.sessionreplay.model.DataError
import com.dynatrace.android.sessionreplay.model.Result
import com.dynatrace.android.sessionreplay.model.ScreenshotJob

internal class SaveScreenshotJobUseCase(private val screenshotJobRepository: ScreenshotJobRepository) :
    UseCase<ScreenshotJob, Result<Long, DataError>> {
    /**
     * The Long in the result is whatever the repository returns for the saved job.
     */
    override fun start(params: ScreenshotJob) = screenshotJobRepository.save(params)
}

internal class GetAllScreenshotJobsUseCase(private val screenshotJobRepository: ScreenshotJobRepository) :
    UseCaseNoParams<Result<List<ScreenshotJob>, DataError>> {
    override fun start() = screenshotJobRepository.getAll()
}

internal class GetSessionScreenshotJobsUseCase(private val screenshotJobRepository: ScreenshotJobRepository) :
    UseCase<String, List<ScreenshotJob>> {
    /**
     * This returns a plain list with no error case, unlike GetAllScreenshotJobsUseCase.
     */
    override fun start(params: String) = screenshotJobRepository.getByVisitId(params)
}

internal class DeleteAllScreenshotJobsUseCase(private val screenshotJobRepository: ScreenshotJobRepository) :
    UseCaseNoParams<Unit> {
    override fun start() {
        screenshotJobRepository.deleteAll()
    }
}

/**
 * Queues a screenshot to be sent, unless the visit already queued the same one.
 */
internal class StoreScreenshotJobUseCase(
    private val saveScreenshotJobUseCase: SaveScreenshotJobUseCase,
    private val getSessionImagesUseCase: GetSessionImagesUseCase,
    private val saveSessionImageUseCase: SaveSessionImageUseCase,
) : UseCase<ScreenshotJob, Result<Unit, DataError>> {
    override fun start(params: ScreenshotJob): Result<Unit, DataError> {
        // A duplicate md5 for the visit is reported as success, so a caller cannot tell a skipped
        // job from a newly queued one.
        if (params.md5 in getSessionImagesUseCase.start(params.visitId)) return Result.Success(Unit)
        return when (val saved = saveScreenshotJobUseCase.start(params)) {
            is Result.Success -> {
                // The md5 is recorded only after the job was saved. The outcome of this record
                // step is not checked.
                saveSessionImageUseCase.start(SaveSessionImageUseCase.Params(params.visitId, params.md5))
                Result.Success(Unit)
            }
            is Result.Error -> saved
        }
    }
}
