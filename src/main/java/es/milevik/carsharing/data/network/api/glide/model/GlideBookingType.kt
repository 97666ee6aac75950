/*
 * Plain enum of the five sharing kinds a booking can have, with no behavior.
 */
package es.milevik.carsharing.data.network.api.glide.model

enum class GlideBookingType {
    CAR_SHARING,
    RIDE_SHARING,
    GROUP_SHARING,
    RRS_SHARING, // Reverse ride sharing
    FREE_FLOATING;
}
