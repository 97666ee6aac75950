/*
 * Groups modem radio and cell registration readings as raw bytes and integers. `localIp` keeps the
 * address as a list of separate bytes.
 */
package es.milevik.carsharing.common.invers.ble.cbstate

data class ModemStatus(
        val signalQuality: Byte,
        val gsmRegState: Byte,
        val gprsRegState: Byte,
        val act: Byte,
        val locationAreaCode: Short,
        val cellId: Int,
        val mcc: Short,
        val mnc: Short,
        val localIp: List<Byte>,
        val eps: Byte)
