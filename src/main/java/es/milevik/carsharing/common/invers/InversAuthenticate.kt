/*
 * Connects to a vehicle box over Bluetooth with the given session data and returns whether a link
 * is up. A connection made for different data is dropped first. If no link exists and a qnr is
 * present, it scans, sets isConnecting, and collects connect() states into InversManager within
 * its coroutine scope. Any error returns false, and a token error during an active reservation
 * also requests a new key.
 */
package es.milevik.carsharing.common.invers

import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.invers.ble.ConnectionData
import es.milevik.carsharing.common.invers.ble.cbcommunication.CbBluetoothException
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.model.BluetoothData
import es.milevik.carsharing.usecases.map.rental.InversNewKeyUseCase

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal suspend fun inversAuthenticate(bluetoothData: BluetoothData?): Boolean {
    return try {
        Logger.d(InversManager.TAG, "authenticate")

        var connectionData: ConnectionData? = null
        if (bluetoothData != null) {
            connectionData =
                ConnectionData(bluetoothData.token, bluetoothData.sessionKey, bluetoothData.qnr)
        }

        // Any change of data, including a switch to null, drops the previous box link before a new
        // one is tried.
        if (InversManager.lastBluetoothData != null && InversManager.lastBluetoothData != bluetoothData) {
            InversManager.disconnectFromDevice()
        }

        // A connection is attempted only when no link exists and qnr is non-null; otherwise the
        // function just reports the current state.
        if (!InversManager.cbBleManager.isConnected.first() && connectionData?.qnr != null) {
            if (!InversManager.cbBleManager.isScanning.value) {
                InversManager.cbBleManager.startScanningForCloudBoxxes()
                    .launchIn(InversManager.coroutineScope)
            }
            InversManager.isConnecting.postValue(true)
            // The old job is cancelled so that only one connect flow writes currentCbState.
            InversManager.currentCollectionJob?.cancel()
            InversManager.currentCollectionJob = InversManager.cbBleManager.connect(connectionData)
                .onEach {
                    InversManager.currentCbState = it
                }
                .launchIn(InversManager.coroutineScope)

            InversManager.lastBluetoothData = bluetoothData
            Logger.d(InversManager.TAG, "Connected to box")
            if (InversManager.cbBleManager.isScanning.value) {
                InversManager.cbBleManager.stopScanningForCloudBoxxes()
            }
        }
        // This runs on every path that does not throw, so the connecting flag is cleared even when
        // no connection was attempted.
        InversManager.isConnecting.postValue(false)

        // The result is read again from isConnected after the connect flow was launched, not taken
        // from the flow's emitted states.
        InversManager.cbBleManager.isConnected.first()
    } catch (e: CbBluetoothException) {
        // A blacklisted token needs a new key while a reservation is active
        if (e.message == "Error occurred during connection: TOKEN_ERROR_BLACKLISTED") {
            if (Injector.localStorageManager.rental?.reservation != null) {
                InversNewKeyUseCase().inversNewKeyUseCase()
            }
        }
        Logger.e(InversManager.TAG, e.message ?: "", e)
        false
    } catch (e: Exception) {
        Logger.e(InversManager.TAG, e.message ?: "", e)
        false
    }
}
