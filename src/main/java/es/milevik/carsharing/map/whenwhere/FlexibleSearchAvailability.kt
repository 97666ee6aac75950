/*
 * Lists the three availability states a flexible search slot can carry.
 */
package es.milevik.carsharing.map.whenwhere

enum class FlexibleSearchAvailability {
    AVAILABLE, NOT_AVAILABLE, EMPTY
}
