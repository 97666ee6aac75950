package es.milevik.carsharing.profile.payment

/**
 * Outcome of the Worldpay card page that the app returns from; NONE when the payments screen is
 * opened without one. Passed by name in fragment arguments.
 */
enum class WorldpayStatus {
    NONE,
    SUCCESS,
    ERROR,
    CANCEL
}
