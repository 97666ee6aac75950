/*
 * Immutable pair linking a service id to its new phone number.
 */
package es.milevik.carsharing.authentication.signup

data class PhoneNumberUpdated(
    val serviceId: String,
    val newPhoneNumber: String
)
