/*
 * Runs posted tasks on a dedicated HandlerThread, guarded by a fair read-write lock. start creates
 * the thread and its Handler and sets RUNNING; stop empties the queue, quits and joins the thread,
 * and returns to UNINITIALIZED, so start can run again. Posting and removal calls share the read
 * lock, so they can run together but never during start or stop. Outside RUNNING they only log an
 * error, and exceptions inside any locked block are logged and swallowed.
 */
package com.zenratro.util

import android.os.Handler
import android.os.HandlerThread
import com.zenratro.log.Log
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantReadWriteLock

class RunnableHandler(private val name: String) {

  @Volatile
  private var handler: Handler? = null

  @Volatile
  private var handlerThread: HandlerThread? = null

  @Volatile
  private var state = State.UNINITIALIZED

  private val lock = ReentrantReadWriteLock(true)

  private inline fun lock(lock: Lock, runnable: () -> Unit) {
    try {
      lock.lock()
      runnable()
    } catch (ex: Exception) {
      Log.e(this::class.simpleName, ex)
    } finally {
      // Unlock sits in finally, so a failing block never leaves the lock held.
      lock.unlock()
    }
  }

  private inline fun lockForWrite(runnable: () -> Unit) {
    lock(lock.writeLock()) {
      runnable()
    }
  }

  private inline fun lockForRead(runnable: () -> Unit) {
    lock(lock.readLock()) {
      runnable()
    }
  }

  private inline fun runIfStarted(runnable: () -> Unit) {
    when (state) {
      State.RUNNING -> runnable()
      else ->
        Log.e(this::class.simpleName, "Someone tried to send a task while not started.")
    }
  }

  /**
   * Any other state is ignored silently, so a second start while running does nothing.
   */
  private inline fun runIfUninitialized(runnable: () -> Unit) {
    when (state) {
      State.UNINITIALIZED -> runnable()
      else -> {}
    }
  }

  val isAvailable: Boolean
    get() {
      var result = false

      lockForRead {
        result = state == State.RUNNING
      }

      return result
    }

  val isNotAvailable: Boolean
    get() {
      return isAvailable.not()
    }

  fun start() {
    lockForWrite {
      runIfUninitialized {
        HandlerThread(name)
          .also { thread ->
            thread.start()
            // Reading looper waits until the started thread has prepared it, so start returns with
            // a usable Handler.
            handler = Handler(thread.looper)
            handlerThread = thread
          }
        state = State.RUNNING
      }
    }
  }

  fun stop() {
    lockForWrite {
      runIfStarted {
        handler?.removeCallbacksAndMessages(null)
        try {
          handlerThread?.apply {
            quit()
            // Waits at most THREAD_JOIN_TIMEOUT milliseconds for the thread to exit.
            join(THREAD_JOIN_TIMEOUT)
          }
        } catch (ex: InterruptedException) {
          Log.e(RunnableHandler::class.simpleName, ex)
        } finally {
          // These are cleared even if the join is interrupted.
          handler = null
          handlerThread = null
        }
        state = State.UNINITIALIZED
      }
    }
  }

  fun clearQueue() {
    lockForRead {
      runIfStarted {
        handler?.removeCallbacksAndMessages(null)
      }
    }
  }

  fun post(runnable: Runnable) {
    lockForRead {
      runIfStarted {
        handler?.post(runnable)
      }
    }
  }

  fun postDelayed(delay: Long, runnable: Runnable) {
    lockForRead {
      runIfStarted {
        handler?.postDelayed(runnable, delay)
      }
    }
  }

  fun remove(runnable: Runnable) {
    lockForRead {
      runIfStarted {
        handler?.removeCallbacks(runnable)
      }
    }
  }

  fun repost(runnable: Runnable) {
    lockForRead {
      runIfStarted {
        handler?.let {
          // Removing pending copies first means the runnable ends up queued once, at the new
          // position.
          it.removeCallbacks(runnable)
          it.post(runnable)
        }
      }
    }
  }

  fun repostDelayed(delay: Long, runnable: Runnable) {
    lockForRead {
      runIfStarted {
        handler?.let {
          it.removeCallbacks(runnable)
          it.postDelayed(runnable, delay)
        }
      }
    }
  }
}
