package es.milevik.carsharing.common.managers

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout

/**
 * 25 seconds, the same limit as CalleBexManager's wrapped SDK calls.
 */
private const val CalleBexTimeout = 25_000L

/**
 * Suspends the coroutine and applies a timeout.
 *
 * If the operation takes longer than [timeout], a [kotlinx.coroutines.TimeoutCancellationException] is thrown.
 */
suspend fun <T> suspendCancellableCoroutineWithTimeOut(
    timeout: Long = CalleBexTimeout,
    block: (CancellableContinuation<T>) -> Unit
): T {
    // Because suspendCancellableCoroutine runs inside withTimeout, a late SDK callback arrives
    // after cancellation; resuming goes through CalleBexManager.safeResume helpers for that reason.
    return withTimeout(timeout) {
        suspendCancellableCoroutine { continuation ->
            block(continuation)
        }
    }
}
