package es.milevik.carsharing.data

/**
 * Thrown when the vehicle key service cannot create or fetch a digital key.
 */
class OtaKeyCreationFailedException(message: String) : Exception(message)
