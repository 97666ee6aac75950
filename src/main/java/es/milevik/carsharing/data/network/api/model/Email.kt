/*
 * Wraps an email address string as given, with no validation.
 */
package es.milevik.carsharing.data.network.api.model

data class Email(val email: String)
