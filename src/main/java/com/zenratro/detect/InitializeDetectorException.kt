/*
 * Unchecked exception, built from a message or a cause, for initializing a detector.
 */
package com.zenratro.detect

class InitializeDetectorException : RuntimeException {
    constructor(message: String) : super(message)
    constructor(cause: Throwable) : super(cause)
}
