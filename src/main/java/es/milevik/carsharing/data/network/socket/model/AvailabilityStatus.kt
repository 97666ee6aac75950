/*
 * Two-valued enum, so a when over it is exhaustive with just these two branches.
 */
package es.milevik.carsharing.data.network.socket.model

enum class AvailabilityStatus {
    AVAILABLE,
    UNAVAILABLE
}
