/*
 * Distinguishes the two form kinds: subscription and car sharing booking.
 */
package es.milevik.carsharing.data.network.api.glide.model

enum class Form {
    SUBSCRIPTION,
    CAR_SHARING_BOOKING
}
