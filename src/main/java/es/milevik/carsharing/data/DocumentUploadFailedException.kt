/*
 * Exception with a message and a cause that defaults to null.
 */
package es.milevik.carsharing.data

class DocumentUploadFailedException(
    message: String,
    cause: Exception? = null
) : Exception(
    /*message*/
    message,
    /*cause*/
    cause
)
