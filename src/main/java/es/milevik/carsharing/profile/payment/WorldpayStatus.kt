/*
 * Lists four result states, one of which, NONE, means there is no result yet.
 */
package es.milevik.carsharing.profile.payment

/**
 * How the Worldpay card page ended, passed to the payment screen: NONE when it was not opened.
 */
enum class WorldpayStatus {
    NONE,
    SUCCESS,
    ERROR,
    CANCEL
}
