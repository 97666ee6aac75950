/*
 * Lifecycle of RunnableHandler: start moves UNINITIALIZED to RUNNING, and stop moves it back.
 */
package com.zenratro.util

internal enum class State {
  UNINITIALIZED, RUNNING
}
