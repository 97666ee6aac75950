package es.milevik.carsharing.common.invers.ble.cbstate

/**
 * Defaults give an empty state whose device and car fields start unset.
 */
data class CbState(
    val deviceInformation: DeviceInformation = DeviceInformation(),
    val carInformation: CarInformation = CarInformation()
)
