/*
 * Thin wrappers over SelfMonitoringRepository: read a visit's entries as strings, delete the
 * entries of one visit, or delete them all. SyncSessionSelfMonitoringDataUseCase uses the
 * per-visit read and delete as a pair, deleting only after a send succeeded, so the two must keep
 * addressing the same visit id.
 */
package com.dynatrace.android.sessionreplay.core.usecases.selfmonitoring

import com.dynatrace.android.sessionreplay.core.usecases.UseCase
import com.dynatrace.android.sessionreplay.core.usecases.UseCaseNoParams
import com.dynatrace.android.sessionreplay.core.usecases.UseCaseNoResult
import com.dynatrace.android.sessionreplay.data.repositories.SelfMonitoringRepository

internal class GetSessionSelfMonitoringDataUseCase(private val selfMonitoringRepository: SelfMonitoringRepository) :
    UseCase<String, List<String>> {
    override fun start(params: String) = selfMonitoringRepository.getByVisitId(params)
}

internal class DeleteSelfMonitoringDataUseCase(private val selfMonitoringRepository: SelfMonitoringRepository) :
    UseCaseNoResult<String> {
    override fun start(params: String) {
        selfMonitoringRepository.deleteByVisitId(params)
    }
}

internal class CleanSelfMonitoringUseCase(private val selfMonitoringRepository: SelfMonitoringRepository) :
    UseCaseNoParams<Unit> {
    override fun start() {
        selfMonitoringRepository.deleteAll()
    }
}
