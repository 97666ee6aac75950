/*
 * Ends the session with the vehicle box and, for non-Glide data, clears the stored Invers session.
 * It rewrites the stored rental with its third field nulled and the vehicle position taken from
 * deviceInformation. It then stops scanning, cancels state collection and disconnects if
 * connected, then forgets lastBluetoothData.
 */
package es.milevik.carsharing.common.invers

import android.util.Log

import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.utils.Logger

import kotlinx.coroutines.flow.first

internal suspend fun inversDisconnectFromDevice() {
    Log.i(InversManager.TAG, "disconnect from device")
    try {
        // A null lastBluetoothData skips this step, because null is not equal to false.
        if (InversManager.lastBluetoothData?.isGlide == false) {
            Injector.localStorageManager.inversData = null
            Injector.localStorageManager.rental = 
                Injector.localStorageManager.rental?.run {
                    Injector.localStorageManager.rental!!.let { rental ->
                        copy(
                            rental.deviceInformation,
                            rental.reservation,
                            null,
                            vehicle = rental.vehicle.copy(
                                latitude = rental.deviceInformation.latitude,
                                longitude = rental.deviceInformation.longitude
                            ),
                            pricingPlan = rental.pricingPlan
                        )
                    }
                }
            
        }
        if (InversManager.cbBleManager.isScanning.value) {
            InversManager.cbBleManager.stopScanningForCloudBoxxes()
        }
        if (InversManager.cbBleManager.isConnected.first()) {
            InversManager.currentCollectionJob?.cancel()
            InversManager.cbBleManager.disconnect()
        }
        InversManager.lastBluetoothData = null
    } catch (e: Exception) {
        Logger.e(InversManager.TAG, "CloudBoxx: error during disconnect ${e.message}")
    }
}
