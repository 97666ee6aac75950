/*
 * Pairs each insertion state with a byte code, with 0 meaning unknown. The empty companion lets
 * extension functions be attached to the type.
 */
package es.milevik.carsharing.common.invers.ble.cbstate

enum class InsertionState(val byte: Byte) {
    UNKNOWN(0),
    OUT(1),
    IN(2);

    companion object
}
