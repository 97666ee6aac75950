/*
 * successOr gives Success data, or the fallback for Error or null data. onSuccess runs only on
 * Success.
 */
@file:JvmName("ResultKt")

package es.milevik.carsharing.data

fun <T> Result<T?>.successOr(fallback: T): T {
    return (this as? Result.Success<T?>)?.data ?: fallback
}

inline fun <T> Result<T>.onSuccess(block: (T) -> Unit) {
    if (this is Result.Success) block(this.data)
}
