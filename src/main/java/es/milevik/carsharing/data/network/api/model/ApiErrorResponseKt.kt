/*
 * Turns a raw error body from the server into an Android string resource id to show the user. The
 * body is parsed twice through Injector.serializer: first as ApiErrorResponse, then its message
 * field is parsed again as JSON into ErrorTag. So the message must itself be a JSON object
 * carrying a tag. The caller and tag pair then picks the resource, and any unmatched pair or
 * parsing failure ends in R.string.generic_error.
 */
@file:JvmName("ApiErrorResponseKt")

package es.milevik.carsharing.data.network.api.model

import com.google.gson.reflect.TypeToken

import es.milevik.carsharing.R
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.utils.Logger

fun extractApiErrorStringId(errorResponse: String): Int {
    try {
        // Parsear la respuesta de error como un objeto estructurado
        val errorObject =
            Injector.serializer.fromJson<ApiErrorResponse>(errorResponse, object : TypeToken<ApiErrorResponse>() {}.type)

        // Intentar deserializar el contenido del caso de error
        val errorTag =
            Injector.serializer.fromJson<ErrorTag>(errorObject.message, object : TypeToken<ErrorTag>() {}.type)

        // Pairs match by equality. For example, SIGN_UP with NOT_ALL_LEGALS selects
        // error_sign_up_not_all_legals, while LOGIN with USER_NOT_FOUND has no entry and falls to
        // else.
        return when ((errorObject.apiCaller to errorTag.tag)) {
            ApiCaller.LOGIN to ApiErrorTag.VALIDATE_MOBILE -> R.string.error_validate_mobile
            ApiCaller.LOGIN to ApiErrorTag.UNAUTHORIZED -> R.string.error_user_not_found
            ApiCaller.SIGN_UP to ApiErrorTag.ERROR_REGISTER -> R.string.error_sign_up
            ApiCaller.SIGN_UP to ApiErrorTag.USER_ALLREADY_REGISTER_AND_VALIDATED -> R.string.error_sign_up_contact
            ApiCaller.SIGN_UP to ApiErrorTag.INVALID_PARAMETERS -> R.string.error_sign_up_contact
            ApiCaller.SIGN_UP to ApiErrorTag.NOT_ALL_LEGALS -> R.string.error_sign_up_not_all_legals
            ApiCaller.SIGN_UP to ApiErrorTag.NOT_ENOUGH_PARAMETERS -> R.string.error_sign_up_contact
            ApiCaller.SIGN_UP to ApiErrorTag.ERROR_REGISTRING -> R.string.error_sign_up_contact
            ApiCaller.SIGN_UP to ApiErrorTag.DUPLICATE_VALID_DATA -> R.string.error_sign_up_duplicate_data
            ApiCaller.SIGN_UP to ApiErrorTag.SOMETHING_WENT_WRONG -> R.string.error_sign_up_contact
            ApiCaller.REQUEST_CODE to ApiErrorTag.USER_NOT_FOUND -> R.string.error_user_not_found
            ApiCaller.REQUEST_CODE to ApiErrorTag.YOUR_CODE_WAS_SEND_ALLREADY -> R.string.error_code_already_sent
            ApiCaller.REQUEST_CODE to ApiErrorTag.MISSING_PARAMETERS -> R.string.generic_error
            ApiCaller.REQUEST_CODE to ApiErrorTag.COULD_NOT_SEND_CODE -> R.string.error_code_not_sent
            ApiCaller.REQUEST_CODE to ApiErrorTag.GENERIC_ERROR -> R.string.generic_error
            ApiCaller.RESET_PASSWORD to ApiErrorTag.DUPLICATE_REQUEST -> R.string.error_reset_duplicate_request
            ApiCaller.RESET_PASSWORD to ApiErrorTag.USER_NOT_REGISTERED -> R.string.error_user_not_found
            ApiCaller.RESET_PASSWORD to ApiErrorTag.NOT_ENOUGH_PARAMETERS -> R.string.error_user_not_found
            else -> R.string.generic_error
        }
    } catch (e: Exception) {
        // Parse errors and nulls met while reading the fields are logged with the full body, and
        // control then falls through to the generic message below.
        Logger.e("ErrorResponse", "Error extract error message in $errorResponse", e)
    }
    return R.string.generic_error

}
