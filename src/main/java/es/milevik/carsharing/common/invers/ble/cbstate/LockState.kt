/*
 * Pairs each lock state with a byte code, with 0 meaning unknown. The empty companion lets
 * extension functions be attached to the type.
 */
package es.milevik.carsharing.common.invers.ble.cbstate

enum class LockState(val byte: Byte) {
    UNKNOWN(0),
    LOCKED(1),
    UNLOCKED(2);

    companion object
}
