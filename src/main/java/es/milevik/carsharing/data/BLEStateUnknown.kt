/*
 * Open exception, so it can be subclassed, with a message and an optional cause.
 */
package es.milevik.carsharing.data

open class BLEStateUnknown(
    message: String,
    cause: Exception? = null
) : Exception(
    /*message*/
    message,
    /*cause*/
    cause
)
