package es.milevik.carsharing.data

/**
 * Thrown when the vehicle key service cannot end a digital key.
 */
class OtaKeyEndFailedException(message: String) : Exception(message)
