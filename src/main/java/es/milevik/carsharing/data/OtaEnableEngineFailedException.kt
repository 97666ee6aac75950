package es.milevik.carsharing.data

/**
 * Thrown when enabling the engine over Bluetooth fails.
 */
class OtaEnableEngineFailedException(message: String) : Exception(message)
