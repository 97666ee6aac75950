package com.zenratro.logger

import android.os.Bundle

/**
 * Every overload funnels into log(String, String), so a subclass that implements only that one
 * receives all calls. Tag overloads pass the tag's name as a plain string tag.
 */
abstract class AbstractLogger : Logger {

    /**
     * Indicates if a session has been started, thus it allows to execute
     * logging operations.
     */
    @Volatile
    protected var isSessionStarted: Boolean = false

    /**
     * Internal concurrent safe object to lock resources.
     */
    protected val lock = Any()

    /**
     * Writes log messages in the selected [Sink] streams.
     *
     * @param tag       Tag for the message to be logged.
     * @param message   Message to be logged.
     * @param params    Extra parameters to be sent to the [Sink].
     * @param args      List of arguments that hold format specifiers in `message` to substitute.
     */
    override fun log(tag: String, message: String, params: Bundle, vararg args: Any) {
        // Formats first, then hands the result to the Bundle overload.
        log(tag, String.format(message, *args), params)
    }

    /**
     * Writes log messages in the selected [Sink] streams.
     *
     * @param tag       Tag for the message to be logged.
     * @param message   Message to be logged.
     * @param params    Extra parameters to be sent to the [Sink].
     */
    override fun log(tag: String, message: String, params: Bundle) {
        log(tag, message)
    }

    /**
     * Writes log messages in the selected [Sink] streams.
     *
     * @param tag       Tag for the message to be logged.
     * @param message   Message to be logged.
     * @param args      List of arguments that hold format specifiers in `message` to substitute.
     */
    override fun log(tag: String, message: String, vararg args: Any) {
        // String.format always parses the message, so a literal percent sign without matching
        // arguments throws even when args is empty.
        log(tag, String.format(message, *args))
    }

    /**
     * Writes log messages in the selected [Logger]s.
     *
     * @param tag     Tag for the message to be logged.
     * @param message Message to be logged.
     */
    override fun log(tag: Logger.Tag, message: String) {
        // The enum constant name becomes the string tag, so renaming a constant changes the tag
        // written.
        log(tag.name, message)
    }

    /**
     * Writes log messages in the selected [Sink] streams.
     *
     * @param tag       Tag for the message to be logged.
     * @param message   Message to be logged.
     * @param args      List of arguments that hold format specifiers in `message` to substitute.
     */
    override fun log(tag: Logger.Tag, message: String, vararg args: Any) {
        // The spread keeps args as separate arguments instead of nesting the array as one
        // argument.
        log(tag.name, message, *args)
    }

    /**
     * Writes log messages in the selected [Sink] streams.
     *
     * @param tag       Tag for the message to be logged.
     * @param message   Message to be logged.
     * @param params    Extra parameters to be sent to the [Sink].
     */
    override fun log(tag: Logger.Tag, message: String, params: Bundle) {
        log(tag.name, message, params)
    }

    /**
     * Writes log messages in the selected [Sink] streams.
     *
     * @param tag       Tag for the message to be logged.
     * @param message   Message to be logged.
     * @param params    Extra parameters to be sent to the [Sink].
     * @param args      List of arguments that hold format specifiers in `message` to substitute.
     */
    override fun log(tag: Logger.Tag, message: String, params: Bundle, vararg args: Any) {
        log(tag.name, message, params, *args)
    }

}
