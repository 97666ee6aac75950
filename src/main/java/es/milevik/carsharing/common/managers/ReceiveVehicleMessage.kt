/*
 * Parses a raw socket message and forwards availability messages for processing; unparsable
 * messages and other types are dropped.
 */
package es.milevik.carsharing.common.managers

import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.network.socket.model.VehicleAvailability

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun VehicleManager.receiveVehicleMessage(responseMessage: String) {
    // Parsing runs on Dispatchers.Default so it does not block the caller's dispatcher; execution
    // then resumes on the caller's context.
    val responseWrapper = withContext(Dispatchers.Default) { parseResponse(responseMessage) }

    responseWrapper?.message?.let {
        Logger.d("VehicleManager", "Message parsed: $it")
        when (it) {
            is VehicleAvailability -> {
                processVehicleAvailabilityUpdate(it)
            }
        }
    }
}
