/*
 * Wraps the list of error details carried by one error response.
 */
package es.milevik.carsharing.data.network.api.bff.model

data class ErrorResponse (val errors: List<ErrorDetail>)
