/*
 * Describes one error: code, message, level, type, documentation link, and optional localization
 * code and tips.
 */
package es.milevik.carsharing.data.network.api.bff.model

data class ErrorDetail (
	val errorCode: Int,
	val errorMessage: String,
	val errorLevel: String,
	val errorType: String,
	val localizationCode: String?,
	val documentationUrl: String,
	val tips: String?,
)
