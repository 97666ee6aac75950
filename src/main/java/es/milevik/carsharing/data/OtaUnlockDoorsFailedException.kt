package es.milevik.carsharing.data

/**
 * Thrown when unlocking the doors over Bluetooth fails.
 */
class OtaUnlockDoorsFailedException(message: String) : Exception(message)
