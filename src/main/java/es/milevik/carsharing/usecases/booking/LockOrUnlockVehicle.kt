/*
 * Sends a lock or unlock command for a booking, trying BLE first and then the backend API. BLE is
 * used when the token's provider has a manager whose session is enabled for the token's data. A
 * BLE success stores the resulting vehicle info on the booking and returns through handleSuccess.
 * A BLE failure other than a running engine, or no usable session, falls through to
 * sendCommandViaApi, whose response is mapped to a Result. Every outcome calls reportCommand. Its
 * second argument is false on BLE outcomes and true on API results and outer errors, and its third
 * is true only on success.
 */
package es.milevik.carsharing.usecases.booking

import com.haroldadmin.cnradapter.NetworkResponse

import es.milevik.carsharing.common.ble.BleManager
import es.milevik.carsharing.common.extensions.getResIdFromName
import es.milevik.carsharing.common.invers.model.VehicleInfo
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.EngineRunningException
import es.milevik.carsharing.data.Result
import es.milevik.carsharing.data.network.api.glide.model.GlideBluetoothInfo
import es.milevik.carsharing.data.network.api.glide.model.GlideBooking
import es.milevik.carsharing.usecases.DynatraceActionsUseCase
import es.milevik.carsharing.usecases.handleError

import java.util.Date

internal suspend fun BookingActionsUseCase.lockUnlockVehicleAction(
    booking: GlideBooking?,
    actionType: LockActionType,
    setBluetoothInfoEnd: Boolean
): Result<GlideBooking?> {
    // Taken before any BLE work, so every trackBleCommand call measures from the start of the
    // action.
    val startDate = Date()
    return try {
        if (booking == null) {
            reportCommand(actionType, true, false, null)
            Result.Error(es.milevik.carsharing.R.string.UNKNOWN_ERROR_DESCRIPTION)
        } else {
            val provider =
                booking?.bluetoothToken?.let {
                    it.provider
                }
            val manager = provider?.let { BleManager.getManager(it) }

            val vehicleStateResponse =
                if (manager != null && booking.bluetoothToken?.toBluetoothData()?.let { manager.isSessionEnabled(it) } == true) {
                    try {
                        // If the command result is not a VehicleInfo, the cast throws and the
                        // catch below falls back to the API.
                        val vehicleInfo = manager.sendCommand(actionType) as VehicleInfo
                        val newBluetoothInfo = GlideBluetoothInfo.createForInvers(vehicleInfo)
                        // Both flags become true only for LOCK_DOORS_AND_IMMOBILIZER. Any other
                        // action sets both to false.
                        newBluetoothInfo.lockedImmobilizer = actionType == LockActionType.LOCK_DOORS_AND_IMMOBILIZER
                        newBluetoothInfo.lockedDoors = actionType == LockActionType.LOCK_DOORS_AND_IMMOBILIZER
                        // The start info is written only by the first successful BLE command. The
                        // end info is overwritten whenever the caller asks.
                        if (booking.bluetoothInfoStart == null) {
                            booking.bluetoothInfoStart = newBluetoothInfo
                        }
                        if (setBluetoothInfoEnd) {
                            booking.bluetoothInfoEnd = newBluetoothInfo
                        }
                        DynatraceActionsUseCase().trackBleCommand(
                            actionType.description(), booking.id,
                            isError = false, bleConnect = true,
                            startTime = startDate
                        )
                        reportCommand(actionType, false, true, booking)
                        // An exception thrown from handleSuccess here is also caught below and
                        // leads to the API fallback.
                        return handleSuccess(booking, actionType)
                    } catch (exBle: Exception) {
                        Logger.e("BookingActionsUseCase", "Exception from cloud box", exBle)
                        DynatraceActionsUseCase().trackBleCommand(
                            actionType.description(), booking.id, true, manager.getIsAuthenticated(),
                            startTime = startDate, errorDescription = exBle.message
                        )
                        reportCommand(actionType, false, false, booking)

                        // With the engine running, the action ends with a dedicated error and no
                        // API command is sent.
                        if (exBle is EngineRunningException) {
                            return Result.Error(es.milevik.carsharing.R.string.IGNITION_ON_LOCK_VEHICLE, exBle.message)
                        }
                        // As the last expression of the catch, the API response becomes
                        // vehicleStateResponse.
                        sendCommandViaApi(booking.id, actionType)
                    }
                } else {
                    DynatraceActionsUseCase().trackBleCommand(
                        actionType.description(), booking.id, true, false,
                        startTime = startDate, errorDescription = "BLE not connected"
                    )
                    reportCommand(actionType, false, false, booking)
                    sendCommandViaApi(booking.id, actionType)
                }

            when (vehicleStateResponse) {
                is NetworkResponse.Success -> {
                    reportCommand(actionType, true, true, booking)
                    return handleSuccess(booking, actionType)
                }
                is NetworkResponse.Error -> {
                    reportCommand(actionType, true, false, booking)
                    Result.Error(
                        appContext.getResIdFromName(
                            vehicleStateResponse.body?.errorCode
                        )
                    )
                }
                else -> {
                    reportCommand(actionType, true, false, booking)
                    Result.Error(es.milevik.carsharing.R.string.UNKNOWN_ERROR_DESCRIPTION)
                }
            }
        }
    } catch (ex: Exception) {
        // Reached for exceptions from the API call or from handleSuccess in the API branch. The
        // booking is not passed to reportCommand here.
        reportCommand(actionType, true, false, null)
        Result.Error(handleError(ex))
    }
}
