/*
 * Represents an outcome as Success holding data or Error holding a string resource id and an
 * optional description. Error extends Result<Nothing>, so it fits any Result<T>. The companion
 * turns a NetworkResponse into a Result and sends errors through fromNetworkError, which picks the
 * resource id by the error body's type. extract lets callers handle both cases, and each callback
 * defaults to doing nothing.
 */
package es.milevik.carsharing.data

import android.content.Context
import androidx.annotation.StringRes
import com.haroldadmin.cnradapter.NetworkResponse
import es.milevik.carsharing.R
import es.milevik.carsharing.common.extensions.getResIdFromName
import es.milevik.carsharing.data.network.api.bff.model.ErrorDetail
import es.milevik.carsharing.data.network.api.bff.model.ErrorResponse
import es.milevik.carsharing.data.network.api.glide.model.GlideError

sealed class Result<out T> {

    data class Success<out T>(val data: T) : Result<T>() {
        override fun toString() = "Success(data=$data)"
    }

    data class Error(
        @StringRes
        val errorMessageResId: Int,
        val socketErrorDescription: String? = null
    ) : Result<Nothing>() {
        override fun toString(): String =
            "errorMessageResId:$errorMessageResId\nsocketErrorDescription:$socketErrorDescription"
    }

    fun extract(
        onSuccess: (T) -> Unit = {},
        onError: (errorMessageResId: Int, socketErrorDescription: String?) -> Unit = { _, _ ->
        }
    ) {
        when (val result = this) {
            is Success -> onSuccess(result.data)
            is Error -> onError(result.errorMessageResId, result.socketErrorDescription)
        }
    }

    companion object {
        fun <S, E> fromNetworkResponse(
            networkResponse: NetworkResponse<S, E>,
            context: Context,
            successBlock: (S) -> Unit = {}
        ): Result<S> =
            when (networkResponse) {
                is NetworkResponse.Success -> {
                    // successBlock runs before the Success is built, so its side effects happen
                    // only on success and get the raw body.
                    successBlock(networkResponse.body)
                    Success(data = networkResponse.body)
                }
                is NetworkResponse.Error -> fromNetworkError(networkResponse, context)
            }

        /**
         * A GlideError's resource id is looked up by its error code name, and a null message
         * becomes "Unknown Error". An ErrorResponse uses only its first entry, which must exist:
         * errorCode 404 with localizationCode "X" gives the description "404_X". Any other body
         * falls back to the generic unknown-error string with no description.
         */
        fun <S, E> fromNetworkError(
            networkResponse: NetworkResponse.Error<S, E>,
            context: Context
        ): Error =
            when (val error = networkResponse.body) {
                is GlideError -> Error(
                    context.getResIdFromName(error.errorCode),
                    error.message ?: "Unknown Error"
                )
                is ErrorResponse -> Error(
                    errorMessageResId = context.getResIdFromName(error.errors[0].errorCode.toString()),
                    socketErrorDescription = "${error.errors[0].errorCode}_${error.errors[0].localizationCode}"
                )
                else -> Error(
                    errorMessageResId = R.string.UNKNOWN_ERROR_DESCRIPTION
                )
            }
    }
}
