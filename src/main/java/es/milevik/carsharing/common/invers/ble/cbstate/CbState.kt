package es.milevik.carsharing.common.invers.ble.cbstate

/**
 * Defaults give an empty state whose device and car fields start unset; deviceName stays empty
 * until a box is connected.
 */
data class CbState(
    val deviceInformation: DeviceInformation = DeviceInformation(),
    val carInformation: CarInformation = CarInformation(),
    var deviceName: String = "",
    var isAuthenticated: Boolean = false,
    var isProvisioned: Boolean = false
)
