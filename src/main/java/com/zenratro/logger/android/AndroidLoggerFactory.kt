/*
 * Lets VDLogger.addLogger create a fresh AndroidLogger by reflection for each registration.
 */
package com.zenratro.logger.android

import com.zenratro.logger.Logger
import com.zenratro.logger.LoggerFactory

class AndroidLoggerFactory : LoggerFactory {
    override fun createLogger(): Logger = AndroidLogger()
}
