/*
 * Picker modes: scheduling a trip, modifying a booking or extending one.
 */
package es.milevik.carsharing.map.whenwhere

enum class PickerState {
    SCHEDULE_TRIP,
    MODIFY_BOOKING,
    EXTEND_BOOKING
}
