/*
 * Mutable device text fields; each stays null until a value is assigned.
 */
package es.milevik.carsharing.common.invers.ble.cbstate

data class DeviceInformation(
    var firmwareRevision: String? = null,
    var softwareRevision: String? = null,
    var manufacturerName: String? = null
)
