/*
 * Tracks which screenshot md5s each visit has already queued, as a per-visit set stored in
 * SessionImageRepository. StoreScreenshotJobUseCase reads this set before queuing a job and adds
 * the md5 after the job is saved. That keeps each md5 to one job per visit.
 */
package com.dynatrace.android.sessionreplay.core.usecases.sessionimage

import com.dynatrace.android.sessionreplay.core.usecases.UseCase
import com.dynatrace.android.sessionreplay.core.usecases.UseCaseNoResult
import com.dynatrace.android.sessionreplay.data.repositories.SessionImageRepository

/**
 * The md5s of the screenshots a visit already queued.
 */
internal class GetSessionImagesUseCase(private val sessionImageRepository: SessionImageRepository) :
    UseCase<String, Set<String>> {
    /**
     * Because the result is a Set, the duplicate check in StoreScreenshotJobUseCase is a plain
     * string membership test.
     */
    override fun start(params: String) = sessionImageRepository.getByVisitId(params)
}

internal class SaveSessionImageUseCase(private val sessionImageRepository: SessionImageRepository) :
    UseCaseNoResult<SaveSessionImageUseCase.Params> {
    override fun start(params: Params) {
        sessionImageRepository.save(params.visitId, params.md5)
    }

    data class Params(val visitId: String, val md5: String) : UseCase.Params()
}
