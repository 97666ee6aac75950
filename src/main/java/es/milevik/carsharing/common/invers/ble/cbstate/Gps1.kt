/*
 * Holds one GPS fix as plain numeric values: coordinates, timestamp, speed, precision, fix quality
 * and satellite count.
 */
package es.milevik.carsharing.common.invers.ble.cbstate

data class Gps1(
        val latitude: Float,
        val longitude: Float,
        val timestamp: Int,
        val speed: Short,
        val hdop: Short,  // horizontal dilution of precision
        val quality: Byte,
        val satellites: Byte)
