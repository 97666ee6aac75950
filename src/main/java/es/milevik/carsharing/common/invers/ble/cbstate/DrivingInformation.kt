/*
 * Three read-only driving readings, with fuel level held as a Short.
 */
package es.milevik.carsharing.common.invers.ble.cbstate

data class DrivingInformation(
    val fuelLevel: Short,
    val speedInHectometers: Int,
    val totalMileage: Int
)
