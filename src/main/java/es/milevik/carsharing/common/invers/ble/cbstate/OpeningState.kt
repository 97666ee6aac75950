/*
 * Pairs each opening state with a byte code, with 0 meaning unknown. The empty companion lets
 * extension functions be attached to the type.
 */
package es.milevik.carsharing.common.invers.ble.cbstate

enum class OpeningState(val byte: Byte) {
    UNKNOWN(0),
    CLOSED(1),
    OPEN(2);

    companion object
}
