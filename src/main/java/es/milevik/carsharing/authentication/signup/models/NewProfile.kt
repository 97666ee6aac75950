/*
 * Carries a service id plus accepted legal document strings, which are empty by default.
 */
package es.milevik.carsharing.authentication.signup.models

data class NewProfile(
    val serviceId: String,
    val acceptedLegalDocuments: List<String> = mutableListOf()
)
