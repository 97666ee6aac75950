/*
 * Keeps a shared list of loggers, built from factory classes given as a Class or a class name. It
 * fans every session start, session end and message out to all of them. Loggers added after
 * startSession don't receive that call, and endSession empties the list, so each session adds its
 * loggers before starting. Messages are formatted once here, before any sink sees them.
 */
package com.zenratro.logger

import android.content.Context
import java.util.Locale

/**
 * Session logger shared by the capture libraries. Every message goes to each registered
 * [Logger]; the Android logger is always visited first (see [ConcurrentLoggerList]).
 */
object VDLogger {

    private val loggers = ConcurrentLoggerList()

    /**
     * Registers a logger created by the given factory class.
     */
    @JvmStatic
    @Throws(VDLoggerException::class)
    fun addLogger(factoryClass: Class<out LoggerFactory>) {
        val factory = try {
            // Any failure here, whether a missing or inaccessible constructor or an exception
            // thrown inside it, is wrapped in VDLoggerException.
            factoryClass.getDeclaredConstructor().newInstance()
        } catch (e: Exception) {
            throw VDLoggerException("The logger factory ${factoryClass.name} can't be instantiated.", e)
        }
        loggers.add(factory.createLogger())
    }

    /**
     * Registers a logger created by the factory class with the given name.
     */
    @JvmStatic
    @Throws(VDLoggerException::class)
    fun addLogger(factoryClassName: String) {
        val factoryClass = try {
            Class.forName(factoryClassName)
        } catch (e: ClassNotFoundException) {
            throw VDLoggerException("The logger factory $factoryClassName can't be found.", e)
        }
        // Checked before the cast, so the unchecked cast below can only see a LoggerFactory class;
        // e.g. "java.lang.String" is rejected here.
        if (!LoggerFactory::class.java.isAssignableFrom(factoryClass)) {
            throw VDLoggerException("The class $factoryClassName is not a logger factory.")
        }
        @Suppress("UNCHECKED_CAST")
        addLogger(factoryClass as Class<out LoggerFactory>)
    }

    @JvmStatic
    fun startSession(context: Context) {
        loggers.forEach { it.startSession(context) }
    }

    /**
     * Ends the session of every logger and drops them; the next session registers its own.
     */
    @JvmStatic
    fun endSession(successful: Boolean) {
        loggers.forEach { it.endSession(successful) }
        loggers.clear()
    }

    @JvmStatic
    fun log(tag: Logger.Tag, message: String, vararg args: Any?) {
        log(tag.name, message, *args)
    }

    @JvmStatic
    fun log(tag: String, message: String, vararg args: Any?) {
        // With no arguments the message is used verbatim, so a literal % can't make format throw;
        // e.g. "%d fps" with 30 becomes "30 fps", and a mismatched pattern falls back to the raw
        // message.
        val text = if (args.isEmpty()) message else try {
            String.format(Locale.ROOT, message, *args)
        } catch (e: RuntimeException) {
            message
        }
        loggers.forEach { it.log(tag, text) }
    }
}
