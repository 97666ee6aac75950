/*
 * Reads a booking's vehicle state, preferring a direct BLE read and falling back to the backend.
 * The provider from the booking's bluetooth token selects a BleManager. If that manager is
 * authenticated, its status is returned at once. Otherwise, or when the BLE read throws, the
 * repository response is mapped to a Result. Any other exception becomes an error through
 * handleError.
 */
package es.milevik.carsharing.usecases.booking

import com.haroldadmin.cnradapter.NetworkResponse

import es.milevik.carsharing.common.ble.BleManager
import es.milevik.carsharing.common.extensions.getResIdFromName
import es.milevik.carsharing.common.invers.model.VehicleInfo
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.api.glide.model.GlideBooking
import es.milevik.carsharing.usecases.handleError

internal suspend fun BookingActionsUseCase.getVehicleStateAction(booking: GlideBooking?): Result<VehicleInfo> {
    return try {
        // A null booking is answered with the generic unknown-error resource, without touching BLE
        // or the network.
        if (booking == null) {
            Result.Error(es.milevik.carsharing.R.string.UNKNOWN_ERROR_DESCRIPTION)
        } else {
            val provider =
                booking?.bluetoothToken?.let {
                    it.provider
                }
            val manager = provider?.let { BleManager.getManager(it) }

            val vehicleStateResponse = if (manager != null && manager.getIsAuthenticated()) {
                try {
                    // This return leaves the whole function, so the when below only ever sees
                    // repository responses.
                    return Result.Success(manager.getVehicleStatus())
                } catch (exBle: Exception) {
                    // Falls back to the API when the BLE read fails
                    repository.getVehicleState(booking.id)
                }
            } else {
                repository.getVehicleState(booking.id)
            }

            when (vehicleStateResponse) {
                is NetworkResponse.Success -> {
                    val vehicleInfo = VehicleInfo(vehicleStateResponse.body)
                    Result.Success(vehicleInfo)
                }
                is NetworkResponse.Error -> {
                    // The error code in the body, which may be null, is turned into a string
                    // resource id by getResIdFromName.
                    Result.Error(
                        appContext.getResIdFromName(
                            vehicleStateResponse.body?.errorCode
                        )
                    )
                }
                else -> Result.Error(es.milevik.carsharing.R.string.UNKNOWN_ERROR_DESCRIPTION)
            }
        }
    } catch (ex: Exception) {
        Result.Error(handleError(ex))
    }
}
