/*
 * Stops a flow, and wipes the given visit's stored session data only when forceClean is set;
 * otherwise start has no effect.
 */
package com.dynatrace.android.sessionreplay.core.usecases.flow

import com.dynatrace.android.sessionreplay.core.usecases.UseCase
import com.dynatrace.android.sessionreplay.core.usecases.session.CleanSessionUseCase
import java.io.Serializable

internal class StopFlow(
    private val cleanSessionUseCase: CleanSessionUseCase
) : UseCase<StopFlow.Params, Unit> {

    data class Params(val currentVisitId: String, val forceClean: Boolean) : Serializable

    override fun start(params: Params) {     //the current session is only cleaned when forced
        // With forceClean false, nothing is deleted.
        if (params.forceClean) {
            cleanSessionUseCase.start(params.currentVisitId)
        }
    }
}
