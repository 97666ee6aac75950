package es.milevik.carsharing.data

/**
 * Thrown when the Bluetooth session with the vehicle box cannot be opened.
 */
class OtaSessionCreationFailedException(message: String) : Exception(message)
