/*
 * A box found by a scan, with its qnr and signal strength.
 */
package es.milevik.carsharing.common.invers.ble

data class CloudBoxx(val qnr: String, val signalStrength: Int)
