package es.milevik.carsharing.data

/**
 * Thrown when the engine is running, or its state cannot be read, when it must be off.
 */
class OtaEngineRunningException(message: String) : EngineRunningException(message)
