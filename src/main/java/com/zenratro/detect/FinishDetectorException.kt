/*
 * Unchecked exception, built from a message or a cause, for finishing a detector.
 */
package com.zenratro.detect

class FinishDetectorException : RuntimeException {
    constructor(message: String) : super(message)
    constructor(cause: Throwable) : super(cause)
}
