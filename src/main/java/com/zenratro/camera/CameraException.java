/*
 * A checked exception, so callers of methods that declare it must catch or rethrow it. The second
 * constructor also keeps the underlying cause.
 */
package com.zenratro.camera;

/**
 * A camera can't be opened or used.
 */
public class CameraException extends Exception {
    public CameraException(final String message) {
        super(message);
    }

    public CameraException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
