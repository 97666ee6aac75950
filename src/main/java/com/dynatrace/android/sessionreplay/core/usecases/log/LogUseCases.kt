/*
 * Use cases over the log repository: storing a log and reading a visit's logs.
 */
package com.dynatrace.android.sessionreplay.core.usecases.log

import com.dynatrace.android.sessionreplay.core.usecases.UseCase
import com.dynatrace.android.sessionreplay.core.usecases.UseCaseNoResult
import com.dynatrace.android.sessionreplay.data.repositories.LogRepository
import com.dynatrace.android.sessionreplay.model.DataError
import com.dynatrace.android.sessionreplay.model.Log
import com.dynatrace.android.sessionreplay.model.Result

/**
 * Stores a log line of a visit; it is sent with the visit's next data.
 */
internal class SaveLogUseCase(private val logRepository: LogRepository) : UseCaseNoResult<SaveLogUseCase.Params> {
    override fun start(params: Params) {
        logRepository.save(params.log)
    }

    data class Params(val log: Log) : UseCase.Params()
}

internal class GetLogsByVisitIdUseCase(private val logRepository: LogRepository) :
    UseCase<GetLogsByVisitIdUseCase.Params, Result<List<Log>, DataError>> {
    /**
     * Returns the repository's Result, so a read failure arrives as a DataError rather than as an
     * empty list.
     */
    override fun start(params: Params) = logRepository.getByVisitId(params.visitId)

    /**
     * Both params classes are data classes and serializable UseCase.Params, so they can travel
     * inside queued tasks.
     */
    data class Params(val visitId: String) : UseCase.Params()
}
