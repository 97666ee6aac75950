/*
 * Groups the Bluetooth access values for a vehicle: token, session key and qnr, plus the box id
 * and its lock.
 */
package es.milevik.carsharing.model

import com.google.gson.annotations.SerializedName

data class BluetoothData(
    @SerializedName("token") var token: String,
    @SerializedName("sessionKey") var sessionKey: String,
    @SerializedName("qnr") var qnr: String,
    var isGlide: Boolean = false,
    @SerializedName("boxxId") var boxxId: String = "",
    @SerializedName("ttLock") var ttLock: TtLock = TtLock()
) {
    /**
     * The lock of the vehicle box.
     */
    data class TtLock(@SerializedName("lockId") val lockId: String = "")
}
