/*
 * Driving licence details with dates kept as strings, plus front and back upload flags.
 */
package es.milevik.carsharing.data.network.api.bff.model

data class DrivingLicense(val number: String?, val cityOfEmission: String?, val firstEmissionDate: String?, val emissionDate: String?, val expirationDate: String?, val frontUpload: Boolean, val backUpload: Boolean)
