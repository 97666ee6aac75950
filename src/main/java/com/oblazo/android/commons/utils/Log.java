package com.oblazo.android.commons.utils;

import android.content.Context;

/**
 * Collects message text through chained d/i/w/e calls and prints it as one entry on writeLog. Each
 * call appends only when its level is at or above the configured level.
 */
public class Log {

    public static final int DEBUG = 1;
    public static final int INFO = 2;
    public static final int WARNING = 3;
    public static final int ERROR = 4;
    private String tag;
    /**
     * Buffer of messages not yet printed. It is appended without separators, so callers add their
     * own spacing.
     */
    private String log = "";
    /**
     * Minimum level that gets buffered. The default DEBUG lets every message through.
     */
    private int level = DEBUG;


    /**
     * Log constructor
     * @param tag Name of activity
     */
    public Log(String tag) {
        // A null context skips the stored debug-preference check, so the level stays DEBUG.
        this(tag, null);
    }

    /**
     * Constructor by name and Context
     * @param tag     Name of activity
     * @param context original context
     */
    public Log(String tag, Context context) {
        // Uses DEBUG as the requested level. With a context, the preference branch later only
        // changes INFO, WARNING or ERROR, so DEBUG is kept.
        this(tag, DEBUG, context);
    }

    /**
     * Log with name and level
     * @param tag      Name of activity
     * @param logLevel Level log
     * @param context  original context
     */
    public Log(String tag, Integer logLevel, Context context) {
        this.tag = tag;
        // Android log tags were limited to 23 characters on older platform versions. Longer tags
        // are cut to fit, so a tag of 30 characters keeps only its first 23. A null tag throws
        // here.
        if (this.tag.length() > 23)
            this.tag = this.tag.substring(0, 23);

        if (logLevel != null) {
            // A null or out-of-range level, such as 0 or 5, leaves the level at DEBUG.
            if (logLevel >= DEBUG && logLevel <= ERROR) {
                level = logLevel;
            }
        }

        if (context != null) {
            final boolean prefsLogDebug = PreferenceUtils.getLogDebug(context);
            // When the stored debug preference is off, INFO and WARNING are raised to WARNING.
            // Only warnings and errors are then buffered.
            if ((!prefsLogDebug) && (logLevel != null) && (logLevel >= INFO) && (logLevel < ERROR)) {
                level = WARNING;
            } else if ((!prefsLogDebug) && (logLevel != null) && (logLevel == ERROR)) {
                level = logLevel;
            }
        }
    }

    /**
     * Debug Level
     * @param message sent message
     * @return self
     */
    public final Log d(String message) {
        // Each level method uses <= so a lower configured level also accepts higher-severity
        // messages. For example, level INFO buffers i, w and e but not d.
        if (level <= DEBUG) {
            log += message;
            int tid = android.os.Process.myTid();
        }
        return this;
    }

    /**
     * Info Level
     * @param message sent message
     * @return self
     */
    public final Log i(String message) {
        if (level <= INFO) {
            log += message;
            int tid = android.os.Process.myTid();
        }
        return this;
    }

    /**
     * Warning level
     * @param message  sent message
     * @return self
     */
    public final Log w(String message) {
        if (level <= WARNING) {
            log += message;
            int tid = android.os.Process.myTid();
        }
        return this;
    }

    /**
     * Error level
     * @param message sent message
     * @return self
     */
    public final Log e(String message) {
        if (level <= ERROR) {
            log += message;
            int tid = android.os.Process.myTid();
        }
        return this;
    }

    /**
     * Error Level
     * @param error error related
     * @return self
     */
    public final Log e(com.oblazo.android.commons.models.Error error) {
        if (level <= ERROR) {
            // Builds "<code> <id>: <message>" from the error. The error must be non-null, and so
            // must its error code.
            log += error.getErrorCode() + " " + error.getErrorCode().getErrorId() + ": " + error.getErrorMessage();
            int tid = android.os.Process.myTid();
        }
        return this;
    }


    /**
     * Print the text
     */
    public final void writeLog() {
        // An empty buffer prints nothing. Either way the buffer is reset, so the next entry starts
        // fresh.
        if (log.length() > 0) {
            // Every buffered entry is written at Android debug priority, whatever level method
            // produced it.
            android.util.Log.d(tag, log);
        }
        log = "";
    }
}
