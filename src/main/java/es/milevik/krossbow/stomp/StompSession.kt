package es.milevik.krossbow.stomp

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.takeWhile
import org.hildan.krossbow.stomp.sendText as coreSendText
import org.hildan.krossbow.stomp.subscribeText as coreSubscribeText

/**
 * A connected STOMP session.
 */
typealias StompSession = org.hildan.krossbow.stomp.StompSession

/**
 * How many of the latest messages a subscription keeps for collectors that start late, so that a
 * reply arriving while a collector is starting is not lost.
 */
private const val SUBSCRIPTION_REPLAY = 8

/**
 * Sends [body] as a text frame to [destination].
 */
suspend fun StompSession.sendText(destination: String, body: String?) {
    coreSendText(destination, body)
}

/**
 * Subscribes to [destination] now and returns the text bodies of its messages. The flow can be
 * collected any number of times, also at once, while the subscription lasts; it ends with the
 * session, or fails with the error that ended it.
 */
suspend fun StompSession.subscribeText(destination: String): Flow<String> = subscribeText(destination, SUBSCRIPTION_REPLAY)

/**
 * Like the one above, keeping the latest [replay] messages; a broadcast channel passes 0, so a
 * collector that starts later gets no old news.
 */
suspend fun StompSession.subscribeText(destination: String, replay: Int): Flow<String> =
    coreSubscribeText(destination)
        .map<String, Result<String>?> { Result.success(it) }
        .catch { emit(Result.failure(it)) }
        .onCompletion { emit(null) }
        .shareIn(
            CoroutineScope(Dispatchers.IO + SupervisorJob()),
            SharingStarted.Eagerly,
            replay,
        )
        .takeWhile { it != null }
        .map { it!!.getOrThrow() }
