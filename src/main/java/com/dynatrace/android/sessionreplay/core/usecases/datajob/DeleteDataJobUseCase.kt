/*
 * Removes a stored data job by passing its id to DataJobRepository.delete. No existence check is
 * made here, so unknown ids are handled by the repository.
 */
package com.dynatrace.android.sessionreplay.core.usecases.datajob

import com.dynatrace.android.sessionreplay.core.usecases.UseCase
import com.dynatrace.android.sessionreplay.data.repositories.DataJobRepository

internal class DeleteDataJobUseCase(
    private val dataJobRepository: DataJobRepository
) : UseCase<DeleteDataJobUseCase.DeleteDataJobParams, Unit> {
    override fun start(params: DeleteDataJobParams) {
        dataJobRepository.delete(params.dataJobId)
    }

    data class DeleteDataJobParams(val dataJobId: String) : UseCase.Params()
}
