/*
 * Estimates frames per second from the last bufferSize tick times, and restarts whenever the gap
 * since the previous tick reaches timeoutInterval.
 */
package com.zenratro.util

class TemporalFpsCalculator(
  bufferSize: Int, private val timeoutInterval: Long, private val timeProvider: TimeProvider
) : FpsCalculator {
  private val buffer: RingBuffer<Long>

  init {
    val currentTime = timeProvider.getTimeInMillis()
    // Every slot starts at the creation time, so early ticks measure against it.
    buffer = RingBuffer.createLongRingBuffer(bufferSize) { currentTime }
  }

  override var fps: Double = 0.0
    private set

  override fun restart() {
    val currentTime = timeProvider.getTimeInMillis()
    buffer.reset { currentTime }
    fps = 0.0
  }

  override fun tick(): Long {
    val currentTime = timeProvider.getTimeInMillis()
    buffer.put(currentTime)

    val endIndex = buffer.endIndex()
    // After put, endIndex is the oldest slot and endIndex - 1 the newest: with size 5 and ticks at
    // 0, 100, 200, 300, 400, timeDiff is 400 and fps is 4 * 1000 / 400 = 10.
    val timeDiff = buffer[endIndex - 1] - buffer[endIndex]
    val currentDiff = buffer[endIndex - 1] - buffer[endIndex - 2]

    when (currentDiff < timeoutInterval) {
      true -> {
        fps = (buffer.size() - 1) * 1_000.0 / timeDiff
      }

      else -> {
        restart()
      }
    }

    return currentTime
  }
}
