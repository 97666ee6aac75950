/*
 * Carries a result without exceptions. doOnSuccess and doOnError run the block only for the
 * matching case and return the same object, so they chain, and getOrNull turns an error into null.
 */
package com.dynatrace.android.sessionreplay.model

/**
 * Outcome of an operation: the data on success or the error otherwise.
 */
sealed class Result<out T, out E> {
    data class Success<out T>(val data: T) : Result<T, Nothing>()
    data class Error<out E>(val error: E) : Result<Nothing, E>()

    inline fun doOnSuccess(block: (T) -> Unit): Result<T, E> {
        if (this is Success) block(data)
        return this
    }

    inline fun doOnError(block: (E) -> Unit): Result<T, E> {
        if (this is Error) block(error)
        return this
    }

    fun getOrNull(): T? = (this as? Success)?.data
}
