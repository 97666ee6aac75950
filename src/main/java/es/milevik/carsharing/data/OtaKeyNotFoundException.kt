package es.milevik.carsharing.data

/**
 * Thrown when no digital key matches the rental's vehicle.
 */
class OtaKeyNotFoundException(message: String) : Exception(message)
