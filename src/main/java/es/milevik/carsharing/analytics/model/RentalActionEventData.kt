/*
 * Records which rental button was pressed for a reservation; the enum constant's name becomes the
 * reported button value.
 */
package es.milevik.carsharing.analytics.model

data class RentalActionEventData(
    val reservationCode: String,
    val customerCode: String,
    val button: ButtonPressed,
) {
    enum class ButtonPressed {
        BOOK,
        CANCEL,
        UNLOCK,
        UNLOCK_INSTANT,
        STANDBY,
        CONTINUE,
        FINALIZE
    }
}
