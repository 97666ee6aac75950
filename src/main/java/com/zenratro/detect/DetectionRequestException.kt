/*
 * Unchecked exception, built from a message or a cause, for a detection request.
 */
package com.zenratro.detect

class DetectionRequestException : RuntimeException {
    constructor(message: String) : super(message)
    constructor(cause: Throwable) : super(cause)
}
