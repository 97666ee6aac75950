/*
 * Static helpers that pass each message to android.util.Log at error, warning, info or verbose
 * level, after filling in its arguments and defaulting a null tag. Formatting never throws: a null
 * message prints as "null" and a bad pattern falls back to the raw text.
 */
package com.zenratro.log;

import java.util.Locale;

/**
 * Library log facade over the Android log. Messages are format strings completed with the given
 * arguments; a message without arguments is written as it is.
 */
public final class Log {

    private Log() {
    }

    private static String format(final String message, final Object... args) {
        if (message == null) {
            return "null";
        }
        // Skipping String.format here keeps a lone % in a plain message from being read as a
        // conversion; e.g. a message of "100%" is logged as "100%".
        if (args == null || args.length == 0) {
            return message;
        }
        try {
            // Locale.ROOT keeps a point as the decimal separator, so "%.2f" with 1.5 gives 1.50
            // whatever the device locale.
            return String.format(Locale.ROOT, message, args);
        } catch (RuntimeException e) {
            return message;
        }
    }

    private static String tag(final String tag) {
        return tag == null ? "Zenratro" : tag;
    }

    public static void e(final String tag, final Throwable throwable) {
        // The throwable's toString (class name and message) becomes the log text, and the
        // throwable is also passed so the stack trace is written.
        android.util.Log.e(tag(tag), String.valueOf(throwable), throwable);
    }

    public static void e(final String tag, final String message, final Object... args) {
        android.util.Log.e(tag(tag), format(message, args));
    }

    public static void w(final String tag, final Throwable throwable) {
        android.util.Log.w(tag(tag), String.valueOf(throwable), throwable);
    }

    public static void w(final String tag, final String message, final Object... args) {
        android.util.Log.w(tag(tag), format(message, args));
    }

    public static void i(final String tag, final String message, final Object... args) {
        android.util.Log.i(tag(tag), format(message, args));
    }

    public static void v(final String tag, final String message, final Object... args) {
        android.util.Log.v(tag(tag), format(message, args));
    }
}
