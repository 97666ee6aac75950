/*
 * Exception taking a message and a required but nullable cause.
 */
package es.milevik.carsharing.data

class NotValidDirectionsException(message: String, cause: Exception?) : Exception(message, cause)
