/*
 * Lists the values a Reservation's state field takes; Gson matches them by constant name.
 */
package es.milevik.carsharing.model

enum class ReservationState {
    IDLE,
    STARTED,
    CANCELLED,
    CLOSED,
    VALIDATING,
    OVERLAPPED,
    EXPIRED
}
