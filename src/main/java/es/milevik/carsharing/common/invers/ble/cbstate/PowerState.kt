/*
 * Pairs each power state with a byte code, with 0 meaning unknown. The empty companion lets
 * extension functions be attached to the type.
 */
package es.milevik.carsharing.common.invers.ble.cbstate

enum class PowerState(val byte: Byte) {
    UNKNOWN(0),
    OFF(1),
    ON(2);

    companion object
}
