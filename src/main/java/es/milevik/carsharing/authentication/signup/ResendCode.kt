/*
 * Pairs a service id with a locale string as one immutable value.
 */
package es.milevik.carsharing.authentication.signup

data class ResendCode(
    val serviceId: String,
    val locale: String
)
