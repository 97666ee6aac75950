/*
 * Signals an attempt to activate a reservation that is still in the IDLE state.
 */
package es.milevik.carsharing.data.exceptions

class ToActivateReservationIdleStateException : Exception("RESERVATION/TO_ACTIVATE: reservation with IDLE state")
