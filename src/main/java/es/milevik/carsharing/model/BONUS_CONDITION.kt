/*
 * Enumerates the two bonus conditions: trip and registration.
 */
package es.milevik.carsharing.model

enum class BONUS_CONDITION {
    ON_TRIP,
    ON_REGISTRATION
}
