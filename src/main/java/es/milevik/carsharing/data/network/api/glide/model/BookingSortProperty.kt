package es.milevik.carsharing.data.network.api.glide.model

/**
 * The field to sort the results on
 */
enum class BookingSortProperty {

    BOOKING_ID,
    MEMBER_NAME,
    START_DATE,
    VEHICLE_BRAND_MODEL,
    STATUS,
    TYPE
}
