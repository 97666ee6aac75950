/*
 * Exception taking a message and a cause that must be passed, even if null.
 */
package es.milevik.carsharing.data

class SocketNullParsingException(message: String, cause: Exception?) : Exception(message, cause)
