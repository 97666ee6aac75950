/*
 * A checked exception carrying only a message, used for unrecognised type bytes.
 */
package com.dynatrace.protocols.mobile.sessionreplay.exceptions;

/**
 * A byte that names no known beacon type or reason.
 */
public class InvalidTypeException extends Exception {
    public InvalidTypeException(String message) {
        super(message);
    }
}
