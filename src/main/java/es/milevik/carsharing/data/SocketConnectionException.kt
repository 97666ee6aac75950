/*
 * Exception with a message and a cause that is required but nullable.
 */
package es.milevik.carsharing.data

class SocketConnectionException(message: String, cause: Exception?) : Exception(message, cause)
