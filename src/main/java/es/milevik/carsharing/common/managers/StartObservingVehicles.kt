/*
 * Pipes the session manager's update subscription into VehicleManager, calling its hooks on start,
 * for each message, on error and on completion.
 */
package es.milevik.carsharing.common.managers

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

suspend fun CoroutineScope.observeVehicleChanges() {

    val updatesSubscription = VehicleManager.sessionManager.getUpdatesSubscription()

    updatesSubscription.onStart { VehicleManager.onVehicleFlowStart() }
        .onEach { VehicleManager.receiveVehicleMessage(it) }
        .catch { VehicleManager.onVehicleFlowError(it) }
        .onCompletion { VehicleManager.onVehicleFlowCompleted() }
        .flowOn(Dispatchers.IO)
        .collect()
}
