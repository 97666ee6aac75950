/*
 * Three card states, each paired with a fixed byte: 0, 1 or 2.
 */
package es.milevik.carsharing.common.invers.ble.cbstate

enum class CardState(val byte: Byte) {
    NOT_AVAILABLE(0),
    OUT(1),
    IN(2);

    companion object
}
