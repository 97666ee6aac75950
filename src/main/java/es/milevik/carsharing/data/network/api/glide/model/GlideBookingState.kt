/*
 * Plain enum of three booking states, with no behavior.
 */
package es.milevik.carsharing.data.network.api.glide.model

enum class GlideBookingState {
    UPCOMING,
    PAST,
    CANCELED;
}
