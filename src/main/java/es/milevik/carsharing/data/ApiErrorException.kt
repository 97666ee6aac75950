/*
 * Exception with a message and an optional cause that defaults to none.
 */
package es.milevik.carsharing.data

class ApiErrorException(
    message: String,
    cause: Exception? = null
) : Exception(
    /*message*/
    message,
    /*cause*/
    cause
)
