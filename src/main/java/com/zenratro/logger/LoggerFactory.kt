/*
 * VDLogger calls createLogger once per addLogger and keeps the returned logger until endSession.
 */
package com.zenratro.logger

/**
 * Creates the [Logger] that [VDLogger.addLogger] registers. Implementations need a public
 * constructor without arguments, since they are named by class.
 */
interface LoggerFactory {
    fun createLogger(): Logger
}
