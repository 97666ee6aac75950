/*
 * Exception with a message and a required cause argument that can be null.
 */
package es.milevik.carsharing.data

class UserNotValidatedException(message: String, cause: Exception?) : Exception(message, cause)
