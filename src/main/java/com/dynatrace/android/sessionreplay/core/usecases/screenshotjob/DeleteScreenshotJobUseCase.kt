/*
 * Removes a stored screenshot job by handing the id from its Params straight to the injected
 * repository; it returns Unit, so the caller gets no result back.
 */
package com.dynatrace.android.sessionreplay.core.usecases.screenshotjob

import com.dynatrace.android.sessionreplay.core.usecases.UseCase
import com.dynatrace.android.sessionreplay.data.repositories.ScreenshotJobRepository

internal class DeleteScreenshotJobUseCase(private val screenshotJobRepository: ScreenshotJobRepository) :
    UseCase<DeleteScreenshotJobUseCase.Params, Unit> {

    override fun start(params: Params) {
        screenshotJobRepository.delete(params.id)
    }

    data class Params(val id: String) : UseCase.Params()
}
