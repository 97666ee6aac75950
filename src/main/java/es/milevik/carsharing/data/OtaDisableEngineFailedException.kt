package es.milevik.carsharing.data

/**
 * Thrown when disabling the engine over Bluetooth fails.
 */
class OtaDisableEngineFailedException(message: String) : Exception(message)
