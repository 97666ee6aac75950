/*
 * Sends categorized log lines to an AndroidNativeLogger under one tag, with a category prefix on
 * each message. All output is dropped until enableLogs(true) creates the logger, and
 * enableLogs(false) drops it again. Every message first passes through composeMessage, which may
 * prepend the thread name and strips disallowed characters.
 */
package com.dynatrace.android.logging

object DTLogger {
    private const val TAG = "dtxSessionReplay"
    private var androidNativeLogger: AndroidNativeLogger? = null
    private var logThread = false

    fun api(msg: String) {
        androidNativeLogger?.debug(tag = TAG, msg = "🔮 Api -> ${composeMessage(msg)}")
    }

    fun sync(msg: String) {
        androidNativeLogger?.debug(tag = TAG, msg = ": 🔄 Sync -> ${composeMessage(msg)}")
    }

    fun db(msg: String) {
        androidNativeLogger?.debug(tag = TAG, msg = "🧵 DB -> ${composeMessage(msg)}")
    }

    fun storage(msg: String) {
        androidNativeLogger?.debug(tag = TAG, msg = "📂 Storage -> ${composeMessage(msg)}")
    }

    fun config(msg: String) {
        androidNativeLogger?.debug(tag = TAG, msg = "⚙️ Config -> ${composeMessage(msg)}")
    }

    fun trackingOp(msg: String) {
        androidNativeLogger?.debug(tag = TAG, msg = "TrackOp -> ${composeMessage(msg)}")
    }

    fun tracking(msg: String) {
        androidNativeLogger?.debug(tag = TAG, msg = "🚜 Track -> ${composeMessage(msg)}")
    }

    fun info(msg: String) {
        androidNativeLogger?.info(tag = TAG, msg = "ℹ️ Info -> ${composeMessage(msg)}")
    }

    fun warning(msg: String) {
        androidNativeLogger?.warning(tag = TAG, msg = "⚠️ Warning -> ${composeMessage(msg)}")
    }

    fun error(msg: String) {
        androidNativeLogger?.error(tag = TAG, msg = "❌ Error -> ${composeMessage(msg)}")
    }

    fun enableLogs(enable: Boolean) {
        androidNativeLogger = if (enable) AndroidNativeLogger() else null
    }

    fun logThreads(enabled: Boolean) {
        logThread = enabled
    }

    /**
     * The thread prefix is added after sanitizing, so thread names keep characters the filter
     * would remove. Each caller likewise adds its category emoji only after this returns.
     */
    private fun composeMessage(msg: String): String = "${threadPrefix()}${sanitizeMessage(msg)}"

    private fun sanitizeMessage(msg: String): String {
        // Deletes every character outside this set; for example "id: 42!" followed by a newline
        // becomes "id: 42", since '!' and the newline are removed.
        val regexOnlyAllowedCharacters = """[^a-zA-Z0-9 .,;:_@#%&()\[\]{}<>='/$-]""".toRegex()
        val logMsg = msg.replace(regexOnlyAllowedCharacters, "")
        // This notice is logged at debug level just before the caller logs the sanitized message
        // itself.
        if (msg != logMsg) {
            androidNativeLogger?.debug(
                TAG,
                "Log msg was sanitized as it contains invalid characters",
            )
        }
        return logMsg
    }

    private fun threadPrefix() = if (this.logThread) "Thread [${Thread.currentThread().name}]: " else ""
}
