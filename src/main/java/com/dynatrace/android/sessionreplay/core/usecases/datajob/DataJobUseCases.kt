/*
 * Thin use cases over the data job repository: save a job, read a visit's jobs, or delete every
 * job, each passing straight to one repository call.
 */
package com.dynatrace.android.sessionreplay.core.usecases.datajob

import com.dynatrace.android.sessionreplay.core.usecases.UseCase
import com.dynatrace.android.sessionreplay.core.usecases.UseCaseNoParams
import com.dynatrace.android.sessionreplay.data.repositories.DataJobRepository
import com.dynatrace.android.sessionreplay.model.DataError
import com.dynatrace.android.sessionreplay.model.DataJob
import com.dynatrace.android.sessionreplay.model.Result

internal class SaveDataJobUseCase(private val dataJobRepository: DataJobRepository) :
    UseCase<SaveDataJobUseCase.SaveDataJobParams, Result<Long, DataError>> {
    /**
     * The repository's Result is returned unchanged, including any DataError.
     */
    override fun start(params: SaveDataJobParams) = dataJobRepository.save(params.dataJob)

    class SaveDataJobParams(val dataJob: DataJob) : UseCase.Params()
}

internal class GetSessionDataJobsUseCase(private val dataJobRepository: DataJobRepository) :
    UseCase<String, List<DataJob>> {
    /**
     * The params string is the visit id itself rather than a Params object.
     */
    override fun start(params: String) = dataJobRepository.getByVisitId(params)
}

internal class DeleteAllDataJobsUseCase(private val dataJobRepository: DataJobRepository) : UseCaseNoParams<Unit> {
    override fun start() {
        // Removes the jobs of all visits, not only the current one.
        dataJobRepository.deleteAll()
    }
}
