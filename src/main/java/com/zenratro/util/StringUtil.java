/*
 * Turns a list or array into one comma-separated string for logging; null input gives an empty
 * string.
 */
package com.zenratro.util;

import java.util.Arrays;
import java.util.List;

public final class StringUtil {

    private StringUtil() {
    }

    /**
     * Joins the items with ", ", for log messages.
     */
    public static String convertToString(final List<?> items) {
        if (items == null) {
            return "";
        }
        final StringBuilder builder = new StringBuilder();
        for (Object item : items) {
            if (builder.length() > 0) {
                builder.append(", ");
            }
            // StringBuilder.append(Object) writes a null item as "null", so [1, null] gives "1,
            // null".
            builder.append(item);
        }
        return builder.toString();
    }

    public static String convertToString(final Object[] items) {
        return items == null ? "" : convertToString(Arrays.asList(items));
    }
}
