/*
 * Lists the two keys, distance and price, for ordering booking search results.
 */
package es.milevik.carsharing.data.network.api.glide.model

enum class BookingSearchSortProperty {

    DISTANCE,
    PRICE
}
