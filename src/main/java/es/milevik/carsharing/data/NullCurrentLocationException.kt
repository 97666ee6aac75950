/*
 * Exception with a message and a cause argument that may be null but must be given.
 */
package es.milevik.carsharing.data

class NullCurrentLocationException(message: String, cause: Exception?) : Exception(message, cause)
