/*
 * Sends one request over a websocket session and waits for its reply, turning that reply into a
 * typed result or an exception. sendAndAwait subscribes to the session's flow, sends the lazily
 * composed message when collection starts, and keeps only frames carrying this instance's wsId. A
 * background watcher fails the attempt if no such frame arrives within ACK_TIMEOUT, and the
 * attempt is then retried once. Every incoming frame is classified by the companion parseResponse
 * as error, report, ack or data, and only data frames reach the subclass's parseMessage.
 */
package es.milevik.carsharing.data.network.socket.message

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.firebase.FirebaseConfigHelper
import es.milevik.carsharing.common.utils.Logger
import es.milevik.carsharing.data.NetworkException
import es.milevik.carsharing.data.SocketErrorException
import es.milevik.carsharing.data.SocketNullParsingException
import es.milevik.carsharing.data.network.socket.model.ErrorResponse
import es.milevik.carsharing.data.network.socket.session.SessionManager
import es.milevik.carsharing.usecases.DynatraceActionsUseCase
import java.util.Date
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

/**
 * Base class for all socket messages.
 *
 * @param INPUT the input data type (null for no input data)
 * @param OUTPUT the output data type (null for no output data)
 * @property type the message type used to send the request
 * @property subType the message subtype used to send the request
 * @param data the input data
 */
abstract class SocketMessage<INPUT, OUTPUT>(
    messageType: MessageType,
    messageSubType: MessageSubType,
    private val data: INPUT?,
    private val ack: Boolean = true,
    private val timeout: Long = FirebaseConfigHelper.carflowTimeout()
) {

    internal val type = messageType
    internal val subType = messageSubType

    /**
     * Simple name of the concrete subclass, used in log lines and in the deserialization error
     * text.
     */
    internal val className = javaClass.simpleName

    /** Socket message serializer. */
    protected val serializer = GsonBuilder().disableHtmlEscaping().create()

    /** Socket message unique identifier. */
    internal val wsId = UUID.randomUUID()

    /** Data to send through websocket. */
    internal val message: String by lazy {
        // compose runs on first access, which happens in onStart when the message is sent, so the
        // "Message sent" log appears once even when the request is retried.
        compose(data)
    }

    /**
     * Sends the message through [sessionManager] and awaits for the response. On timeout,
     * it will cancel the request
     *
     * - if we do not receive the ACK and [shouldRetry] is set, we will retry once.
     * - In any other case we will throw the corresponding exceptions.
     *
     * @param sessionManager Target [SessionManager] instance where the request will be sent through.
     * @return [OUTPUT] result
     */
        suspend fun sendAndAwait(
            sessionManager: SessionManager, 
            shouldFailOnNullParsing: Boolean = false,
            shouldRetry: Boolean = true
        ): OUTPUT {
        val beginTimestamp = Date()
        val ackReceived = AtomicBoolean(false)
        var ackWatchJob: Deferred<Unit>? = null
        try {
            return withTimeout(timeout) {
                // Reconnecting happens inside withTimeout, so the time spent reconnecting counts
                // against the overall timeout.
                if (!sessionManager.isConnected) {
                    sessionManager.reconnect()
                }

                // Start watching for ACK timeout
                ackWatchJob = async {
                    delay(ACK_TIMEOUT)
                    // When ack is false, the watcher only waits out the delay and ends quietly;
                    // its exception propagates through the withTimeout scope to the catch block
                    // below.
                    if (ack && !ackReceived.get()) {
                        Logger.w(TAG, "$className: ACK not received for $wsId in $ACK_TIMEOUT ms. Reconnecting.")
                        throw AckNotReceivedException()
                    }
                }

                // Start socket subscription before sending the request, to avoid missing any messages
                val socketsFlow = sessionManager.getSubscription()
                    .onStart {
                        // Check Internet connection before sending message
                        if (!Injector.connectivityMonitor.isConnectivityAvailable()) {
                            // Stopping the watcher here means this attempt ends with
                            // NetworkException, which the catch block rethrows without retrying.
                            ackWatchJob?.cancel()
                            throw NetworkException("No Internet connection available.", null)
                        }
                        sessionManager.send(message)
                    }
                    .map { response -> parseResponse(response) }

                // first() takes the first emitted value and then cancels the upstream collection.
                // Report frames are only logged, and frames whose wsId differs from this request's
                // are skipped.
                flow {
                    socketsFlow.collect { responseMessage ->
                        if (responseMessage != null) {
                            if(responseMessage.isReporting){
                                Logger.i(TAG, "Report received $className: ${responseMessage.message}")
                            }
                            else if (responseMessage.wsId == wsId.toString()) {
                                // Any frame with this wsId counts as acknowledgement, whether it
                                // is an ack, an error or data, so a reply that comes with no
                                // separate ack still stops the watcher.
                                ackReceived.set(true)
                                ackWatchJob?.cancel()

                                if (responseMessage.ack) {
                                    Logger.i(TAG, "$className: ACK received for wsId: ${wsId}")
                                } else if (responseMessage.isError) {
                                    Logger.i(TAG, "Error received $className: ${responseMessage.message}")
                                    // The ErrorResponse is built from processMessage alone, so the
                                    // request's own type and subtype are stamped on before it is
                                    // serialized into the exception text.
                                    val errorResponse = (responseMessage.message as ErrorResponse).copy(
                                        type = type,
                                        subtype = subType,
                                    )
                                    val message = serializer.toJson(errorResponse)
                                    val exception = SocketErrorException(message, null)
                                    sendErrorReport(exception)
                                    DynatraceActionsUseCase().trackWebsocketCall(
                                        path = "$type/$subType",
                                        wsId = wsId.toString(),
                                        isError = true,
                                        errorCode = errorResponse.code,
                                        errorDescription = errorResponse.tag?.name ?: errorResponse.description,
                                        startTime = beginTimestamp
                                    )
                                    throw exception
                                } else {
                                    Logger.i(TAG, "Message received $className: ${responseMessage.message}")
                                    DynatraceActionsUseCase().trackWebsocketCall(
                                        path = "$type/$subType",
                                        wsId = wsId.toString(),
                                        isError = false,
                                        startTime = beginTimestamp
                                    )
                                    // A null message is not emitted: for example, when the reply's
                                    // type does not match or parseMessage returned null.
                                    // Collection then keeps waiting for another frame or for the
                                    // timeout.
                                    responseMessage.message?.let { message ->
                                        emit(message)
                                    }
                                }
                            }
                        } else {
                            // A null parse result comes from a frame that failed to deserialize at
                            // all. Its wsId is unknown, so this branch runs for such frames even
                            // when they belong to other requests.
                            val message = "Error deserializing received $className: $responseMessage"
                            val exception = SocketNullParsingException(message, null)
                            sendErrorReport(exception)
                            DynatraceActionsUseCase().trackWebsocketCall(
                                path = "$type/$subType",
                                wsId = wsId.toString(),
                                isError = true,
                                errorDescription = exception.message,
                                startTime = beginTimestamp
                            )
                            // Otherwise the bad frame is reported and tracked, and collection
                            // continues.
                            if (shouldFailOnNullParsing) {
                                throw exception
                            }
                        }
                    }
                }
                .onCompletion {
                    Logger.i(TAG, "onCompletion $className")
                }
                .catch { error ->
                    Logger.e(TAG, "Error collecting $className Flow.")
                    // Rethrowing keeps this operator to logging only; the error still ends the
                    // flow and reaches the outer catch.
                    throw error
                }.first()
            }
        } catch (e: Exception) {
            // Cancel ACK watcher job
            runCatching {
                // This stops the watcher before retrying or rethrowing. runCatching keeps any
                // failure of cancelAndJoin from replacing e.
                ackWatchJob?.cancelAndJoin()
            }

            return when (e) {
                is AckNotReceivedException if shouldRetry -> {
                    // The retry is a new withTimeout call, so it gets a fresh full timeout. It
                    // reuses the same wsId and the cached message, so a late reply to the first
                    // send also matches. Passing shouldRetry = false limits this to a single
                    // retry.
                    sendAndAwait(sessionManager, shouldFailOnNullParsing, shouldRetry = false)
                }
                is AckNotReceivedException -> {
                    DynatraceActionsUseCase().trackWebsocketCall(
                        path = "$type/$subType",
                        wsId = wsId.toString(),
                        isError = true,
                        errorDescription = "Ack not received in $ACK_TIMEOUT ms for $wsId",
                        startTime = beginTimestamp
                    )
                    throw e
                }
                else -> throw e
            }
        }
    }

    private fun compose(data: INPUT?): String {
        // The request is serialized to JSON text, and that text is then serialized a second time
        // inside RequestMessageWrapper to form the payload sent on the socket.
        val requestMessage = RequestMessage(
            wsId = wsId.toString(),
            type = type,
            subType = subType,
            message = data,
            ack = ack
        )
        val requestMessageString = serializer.toJson(requestMessage)
        val requestMessageWrapper = RequestMessageWrapper(requestMessageString)
        val message = serializer.toJson(requestMessageWrapper)

        Logger.i(TAG, "Message sent $className: $requestMessage")

        return message
    }

    internal fun parseResponse(response: String): ResponseMessage<OUTPUT>? {
        val message = this
        return parseResponse(response) { type, subType, processMessage ->
            // Parse message if the current socket message type and subtype match with the received response.
            if(type to subType == message.type.name to message.subType.name ){
                message.parseMessage(processMessage)
            } else {
                null
            }
        }
    }

    /**
     * Method called to parse the received message as [OUTPUT].
     *
     * @param message received message as String.
     * @return null in case of error, or the response parsed as an instance of [OUTPUT].
     */
    protected abstract fun parseMessage(message: String): OUTPUT?

    /**
     * Parses the received message as one object of type [T].
     */
    protected inline fun <reified T : Any> parseResultMessage(message: String): T = serializer.fromJson(message)

    /**
     * Parses the received message as a list of [T].
     */
    protected inline fun <reified T : Any> parseListResultMessage(message: String): ArrayList<T> = serializer.fromJson(message)

    /**
     * The reified T lets TypeToken capture the full generic type, so a call such as
     * parseListResultMessage keeps the element type of ArrayList<T>.
     */
    protected inline fun <reified T : Any> Gson.fromJson(json: String): T {
        val type = object : TypeToken<T>() {}.type
        return this.fromJson(json, type)
    }

    internal fun sendErrorReport(exception: Exception) {
        // Records the exception as non-fatal in Crashlytics; the caller still throws or continues
        // by its own rules.
        FirebaseCrashlytics.getInstance().recordException(exception)
    }

    /**
     * Private marker type that lets the catch block in sendAndAwait tell a missing acknowledgement
     * apart from every other failure.
     */
    private class AckNotReceivedException : Exception()

    companion object {

        private const val TAG = "SocketMessage"
        /**
         * This value is fixed and independent of timeout. When the configured timeout is below
         * 3000 ms, the overall timeout ends the attempt before the watcher fires, so no retry
         * happens.
         */
        private const val ACK_TIMEOUT = 3000L

        // Errors and reports carry an ErrorResponse or the raw text whatever T is; the collector
        // reads them by isError and isReporting.
        @Suppress("UNCHECKED_CAST")
        fun <T> parseResponse(
            response: String,
            successMapper: (type: String, subType: String, processMessage: String) -> T?
        ): ResponseMessage<T>? {
            // Uses the shared serializer from Injector rather than an instance serializer, so this
            // function can run without a SocketMessage.
            val serializer = Injector.serializer
            return try {
                // A reply that is not a JSON object makes this throw, and the outer catch turns
                // that into a null result.
                val responseJson = serializer.fromJson(response, JsonObject::class.java)
                val wsId = try {
                    // For a missing key, get returns null, so .asString throws and wsId falls back
                    // to null instead of failing the whole parse.
                    responseJson.get("wsid").asString
                } catch (e: Exception) {
                    null
                }
                // Missing type or subType defaults to "UNKNOWN", which then takes part in the
                // successMapper comparison like any other name.
                val type = if (responseJson.has("type")) {
                    responseJson.get("type").asString
                } else {
                    "UNKNOWN"
                }
                val subType = if (responseJson.has("subType")) {
                    responseJson.get("subType").asString
                } else {
                    "UNKNOWN"
                }
                val isError = if (responseJson.has("error")) {
                    responseJson.get("error").asBoolean
                } else {
                    false
                }
                val isReport = if (responseJson.has("reporting")) {
                    responseJson.get("reporting").asBoolean
                } else {
                    false
                }
                val processMessage = if (responseJson.has("processMessage")) {
                    // toString keeps the JSON form of the element: a string value ok becomes "ok"
                    // with its quotes, and objects are written back out as JSON text.
                    responseJson.get("processMessage").toString()
                } else {
                    ""
                }
                val ack = if (responseJson.has("ack")) {
                    responseJson.get("ack").asBoolean
                } else {
                    false
                }

                when {
                    // Flags are checked in order error, report, ack. A frame with "error":true and
                    // "reporting":true becomes an error response still marked isReporting, which
                    // the collector then logs as a report.
                    isError -> {
                        val responseType = object : TypeToken<ErrorResponse>() {}.type
                        val errorResponse = serializer.fromJson<ErrorResponse>(processMessage, responseType)
                        ResponseMessage(
                            wsId = wsId,
                            type = type,
                            subType = subType,
                            message = errorResponse as T,
                            isError = true,
                            isReporting = isReport
                        )
                    }

                    isReport -> {
                        ResponseMessage(
                            wsId = wsId,
                            type = type,
                            subType = subType,
                            message = processMessage as T,
                            isError = false,
                            isReporting = true
                        )
                    }

                    ack -> {
                        ResponseMessage(
                            wsId = wsId,
                            type = type,
                            subType = subType,
                            message = null,
                            isError = false,
                            isReporting = false,
                            ack = true
                        )
                    }

                    else -> {
                        // successMapper is reached only for frames that are not errors, reports or
                        // acks, whatever their wsId.
                        val message = successMapper(type, subType, processMessage)
                        ResponseMessage(
                            wsId = wsId,
                            type = type,
                            subType = subType,
                            message = message,
                            isError = false,
                            isReporting = false
                        )
                    }
                }
            } catch (e: Exception) {
                // Any failure, such as non-JSON text or a flag value that cannot be read as a
                // boolean, is logged, and null is returned to the caller.
                Logger.e(TAG, "Error deserializing received message: $response", e)
                null
            }
        }
    }
}
