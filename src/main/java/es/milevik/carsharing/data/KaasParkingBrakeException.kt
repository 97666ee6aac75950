/*
 * Exception with a message and an optional cause, which is null by default.
 */
package es.milevik.carsharing.data

class KaasParkingBrakeException(
    message: String,
    cause: Exception? = null
) : Exception(
    /*message*/
    message,
    /*cause*/
    cause
)
