/*
 * Exception whose constructor needs both a message and a possibly null cause.
 */
package es.milevik.carsharing.data

class SocketErrorException(message: String, cause: Exception?) : Exception(message, cause)
