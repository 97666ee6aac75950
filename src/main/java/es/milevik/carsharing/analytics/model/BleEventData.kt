/*
 * Records one Bluetooth event: reservation, active and connected flags, operation, error text and
 * performing Channel; operation is a plain String, independent of the nested Operation enum.
 */
package es.milevik.carsharing.analytics.model

data class BleEventData(
    val reservationCode: String,
    val isBleActive: Boolean,
    val isBleConnected: Boolean,
    val operation: String,
    val performedBy: Channel,
    val error: String
) {

    enum class Operation {
        LOCK, UNLOCK, BLUETOOTH;

        fun description(): String =
            when (this) {
                LOCK -> "Doors Lock and Immobilizer Lock"
                UNLOCK -> "Doors Unlock and Immobilizer Unlock"
                BLUETOOTH -> "Bluetooth connection"
            }
    }

    enum class Channel {
        SMS, BLE
    }
}
