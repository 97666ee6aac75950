/*
 * Declares the Bluetooth link the manager drives. Its calls to scan, connect, send and disconnect
 * return nothing, so outcomes come back only through the flows: connection status, scan results,
 * changed characteristics and reported exceptions.
 */
package es.milevik.carsharing.common.invers.ble.cbcommunication

import es.milevik.carsharing.common.invers.ble.CloudBoxx
import es.milevik.carsharing.common.invers.ble.ConnectionData

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface CbCommunicator {

    fun scanForAllDevices()
    fun clearListOfFoundCloudBoxxes()
    fun stopScanningForAllDevices()
    fun connect(connectionData: ConnectionData)
    fun sendCommand(command: CbCommand)
    fun sendCommand(commands: List<CbCommand>)
    fun disconnect()
    fun onDestroy()
    fun stopConnecting()
    val foundCloudboxxes: Flow<List<CloudBoxx>>
    val isScanning: StateFlow<Boolean>
    val isConnected: Flow<Boolean>
    val changedCharacteristics: Flow<BluetoothCharacteristic>
    val exception: Flow<CbBluetoothException>
}
