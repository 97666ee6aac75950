/*
 * Keeps a fixed-capacity circular array with a read cursor (start) and a write cursor (end) that
 * both wrap modulo the capacity; put overwrites whatever sits at end, regardless of start.
 */
package com.zenratro.util

class RingBuffer<T> private constructor(val buffer: Array<T>) {

  private var end = 0
  private var start = 0

  fun endIndex(): Int {
    return end
  }

  fun get(): T {
    val start = start
    // Reads the old start and then wraps: with size 3 and start 2 it reads slot 2, and start
    // becomes 0.
    this.start = start + 1
    val item = buffer[start]
    this.start %= size()
    return item
  }

  operator fun get(index: Int): T {
    // Any int maps to a slot: with size 4, index -1 gives -1, then 3.
    val nonNegativeIndex =
      (index % size()).let { if (it < 0) it + size() else it }

    return buffer[nonNegativeIndex]
  }

  fun put(item: T) {
    val end = end
    this.end = end + 1
    buffer[end] = item
    this.end %= size()
  }

  fun reset(init: (Int) -> T) {
    buffer.forEachIndexed() { index, _ ->
      buffer[index] = init(index)
    }
    start = 0
    end = 0
  }

  fun size(): Int {
    return buffer.size
  }

  fun startIndex(): Int {
    return start
  }

  companion object {
    @JvmStatic
    fun createIntRingBuffer(capacity: Int, init: (Int) -> Int): RingBuffer<Int> {
      return RingBuffer(Array(capacity) { init(it) })
    }

    @JvmStatic
    fun createLongRingBuffer(capacity: Int, init: (Int) -> Long): RingBuffer<Long> {
      return RingBuffer(Array(capacity) { init(it) })
    }
  }
}
