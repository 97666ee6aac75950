/*
 * Guards a delegate detector with a shared initialized flag, held in the context, that enforces
 * the order initialize, then any number of requests, then finish. Each call checks the flag before
 * it delegates. Failures raised by the delegate are rethrown as detector-specific exceptions. The
 * flag changes only when the delegate reports success.
 */
package com.zenratro.detect.sequence

import com.zenratro.detect.DetectionRequestException
import com.zenratro.detect.FinishDetectorException
import com.zenratro.detect.InitializeDetectorException
import com.zenratro.detect.Request
import com.zenratro.detect.sequence.context.SequentialAnalysisContext

/**
 * Wraps a detector, checking its initialization state and converting failures into detector exceptions.
 */
class SafeSequenceObjectDetector(val context: SequentialAnalysisContext,
                                 val sequenceObjectDetector: SequenceObjectDetector)
    : SequenceObjectDetector {
    /**
     * The state check sits outside the try, so a call made before initialization throws
     * IllegalStateException unwrapped.
     */
    override fun finish(): Boolean {
        if (!context.initialized) {
            throw IllegalStateException("This sequence detector has not yet been initialized")
        }

        return try {
            val released: Boolean = sequenceObjectDetector.finish()

            // If the delegate returns false, the flag stays set, so finish can be called again.
            if (released) {
                context.initialized = false
            }

            released
        } catch (exception: Exception) {
            throw FinishDetectorException(exception)
        }
    }

    /**
     * Calling this twice without a successful finish in between throws.
     */
    override fun initialize(): Boolean {
        if (context.initialized) {
            throw IllegalStateException("This sequence detector has already been initialized")
        }

        return try {
            val initialized: Boolean = sequenceObjectDetector.initialize()

            // A false result or an exception leaves the flag clear, so initialize may be retried.
            if (initialized) {
                context.initialized = true
            }

            initialized
        } catch (exception: Exception) {
            throw InitializeDetectorException(exception)
        }
    }

    override fun request(request: Request): SequentialDetectionResult {
        if (!context.initialized) {
            throw IllegalStateException("This sequence detector not yet been initialized")
        }

        // Only failures from the delegate itself are wrapped here; the initialization check above
        // throws unwrapped.
        return try {
            sequenceObjectDetector.request(request)
        } catch (exception: Exception) {
            throw DetectionRequestException(exception)
        }
    }

    data class Builder(var context: SequentialAnalysisContext? = null,
                       var sequenceObjectDetector: SequenceObjectDetector? = null) {
        fun context(value: SequentialAnalysisContext) = apply { context = value }
        fun sequenceObjectDetector(value: SequenceObjectDetector) = apply { sequenceObjectDetector = value }

        /**
         * Fails fast with IllegalArgumentException if either field is unset, so the wrapper is
         * never built with a missing context or delegate.
         */
        fun build(): SequenceObjectDetector {
            val context: SequentialAnalysisContext = context
                    ?: throw IllegalArgumentException("The context argument can't be null.")
            val sequenceObjectDetector: SequenceObjectDetector = sequenceObjectDetector
                    ?: throw IllegalArgumentException("The sequence object objectDetector argument can't be null.")

            return SafeSequenceObjectDetector(context, sequenceObjectDetector)
        }
    }
}
