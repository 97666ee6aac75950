/*
 * Turns an exception into a string resource id for a user-facing error message. Network failures
 * map to the no-network text. Socket and API errors are parsed from their message, with a null
 * message treated as empty. One API message gets login-specific text, and all other exceptions
 * share the generic text.
 */
package es.milevik.carsharing.usecases

import es.milevik.carsharing.R
import es.milevik.carsharing.data.ApiErrorException
import es.milevik.carsharing.data.NetworkException
import es.milevik.carsharing.data.SocketErrorException
import es.milevik.carsharing.data.network.api.hermes.model.extractApiErrorStringId
import es.milevik.carsharing.data.network.socket.model.extractSocketErrorStringId
import kotlinx.coroutines.TimeoutCancellationException

fun handleError(cause: Exception): Int {
    return when (cause) {
        is NetworkException -> R.string.NO_NETWORK_ERROR
        is SocketErrorException -> extractSocketErrorStringId(cause.message.orEmpty())
        is ApiErrorException -> {
            // This case-insensitive substring check runs before the general API parser, so any
            // message containing it shows the user-not-found text.
            if (cause.message.orEmpty().contains("User not found for email", ignoreCase = true)) {
                R.string.LOGIN_ERROR_USER_NOT_FOUND
            } else {
                extractApiErrorStringId(cause.message.orEmpty())
            }
        }
        is TimeoutCancellationException -> R.string.GENERIC_ERROR
        else -> R.string.GENERIC_ERROR
    }
}

/**
 * Receiver form of [handleError].
 */
@JvmName("handleErrorOf")
fun Exception.handleError(): Int = handleError(this)
