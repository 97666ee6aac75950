/*
 * Open exception with a message and an optional cause, and it can be extended.
 */
package es.milevik.carsharing.data

open class EngineRunningException(
    message: String, cause: Exception? = null
) : Exception(
    /*message*/
    message, /*cause*/
    cause
)
