/*
 * Exception whose cause must always be passed, though it may be null.
 */
package es.milevik.carsharing.data

class NetworkException(message: String, cause: Exception?) : Exception(message, cause)
