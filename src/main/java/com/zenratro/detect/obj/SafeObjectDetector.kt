/*
 * Wraps another ObjectDetector so every call runs under one lock and follows a fixed lifecycle.
 * The detector must be initialized once, can then take any number of requests, and is then
 * finished. The atomic flag records the current phase, and a call made out of order throws before
 * it reaches the wrapped detector.
 */
package com.zenratro.detect.obj

import com.zenratro.detect.FinishDetectorException
import com.zenratro.detect.InitializeDetectorException
import com.zenratro.detect.Request
import java.util.concurrent.atomic.AtomicBoolean

class SafeObjectDetector<T>(
  val detector: ObjectDetector<T>
) : ObjectDetector<T> {

  companion object {
    fun <T> wrap(unsafeObjectDetector: ObjectDetector<T>): ObjectDetector<T> =
      SafeObjectDetector(unsafeObjectDetector)
  }

  val initialized: AtomicBoolean = AtomicBoolean(false)
  val lock = Any()

  override fun finish(): Boolean = synchronized(lock) {
    // The lambda runs only when the flag was not true, so it throws FinishDetectorException
    // instead of require's own IllegalArgumentException.
    require(initialized.compareAndSet(true, false)) {
      throw FinishDetectorException("This detector has not been initialized yet.")
    }
    detector.finish()
  }

  override fun initialize(): Boolean = synchronized(lock) {
    require(initialized.compareAndSet(false, true)) {
      throw InitializeDetectorException("This detector has already been initialized.")
    }
    detector.initialize()
  }

  override fun request(request: Request): T = synchronized(lock) {
    check(initialized.get()) {
      "This detector has not been initialized yet."
    }
    detector.request(request)
  }

  override fun isIntelligent(): Boolean = synchronized(lock) { detector.isIntelligent() }
}
