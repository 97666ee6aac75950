/*
 * Holds the cached state of one Glide booking: unlock flags, whether the start and end damage
 * reports are done, and Bluetooth data that stays settable after construction.
 */
package es.milevik.carsharing.model

import es.milevik.carsharing.data.network.api.glide.model.GlideBluetoothInfo
import es.milevik.carsharing.data.network.api.glide.model.GlideBluetoothToken

data class CachedGlideBooking(
    val bookingId: String,
    val vehicleUnlockedBefore: Boolean?,
    val vehicleUnlocked: Boolean?,
    val startDamageReportCompleted: Boolean,
    val endDamageReportCompleted: Boolean,
    var bluetoothInfoStart: GlideBluetoothInfo? = null,
    var bluetoothInfoEnd: GlideBluetoothInfo? = null,
    var bluetoothToken: GlideBluetoothToken? = null
)
