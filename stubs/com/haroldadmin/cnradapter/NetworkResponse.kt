// Stand-in for NetworkResponseAdapter (com.haroldadmin.cnradapter, v5 API; not served): the result
// type of Retrofit calls, success or error, as the app's callers use it.
package com.haroldadmin.cnradapter

import retrofit2.Response
import java.io.IOException

/**
 * The result of a Retrofit call: [Success] with its body, or an [Error].
 */
sealed interface NetworkResponse<S, E> {

    /** A 2xx response and its body. */
    data class Success<S, E>(
        val body: S,
        val response: Response<*>,
    ) : NetworkResponse<S, E>

    /** A failed call: [body] is the server's error body when there is one. */
    sealed interface Error<S, E> : NetworkResponse<S, E> {
        val body: E?
        val error: Throwable?
    }

    /** A non-2xx response, with its error body when it could be read. */
    data class ServerError<S, E>(
        override val body: E?,
        val response: Response<*>?,
    ) : Error<S, E> {
        override val error: Throwable? get() = null
    }

    /** The request could not reach the server. */
    data class NetworkError<S, E>(
        override val error: IOException,
    ) : Error<S, E> {
        override val body: E? get() = null
    }

    /** Anything else, such as a body that could not be read. */
    data class UnknownError<S, E>(
        override val error: Throwable,
        val response: Response<*>?,
    ) : Error<S, E> {
        override val body: E? get() = null
    }
}
