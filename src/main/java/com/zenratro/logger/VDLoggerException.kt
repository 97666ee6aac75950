package com.zenratro.logger

/**
 * Thrown when a logger factory class can't be found or instantiated.
 */
class VDLoggerException(message: String, cause: Throwable? = null) : Exception(message, cause)
