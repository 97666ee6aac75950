/*
 * Turns a raw error body into a string resource id to show the user. It parses the body into an
 * ApiErrorResponse, then parses that object's message text a second time as an ErrorTag. The
 * (caller, tag) pair picks a specific string. Any pair not listed, and any failure along the way,
 * falls back to GENERIC_ERROR. A result is therefore always returned, and no Exception reaches the
 * caller.
 */
package es.milevik.carsharing.data.network.api.hermes.model

import com.google.gson.reflect.TypeToken

import es.milevik.carsharing.R
import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.common.utils.Logger

import java.lang.reflect.Type

/**
 * Example: {"caller":"LOGIN","message":"{\"tag\":\"UNAUTHORIZED\"}"} gives INCORRECT_LOGIN_ERROR.
 * The same tag under VEHICLES gives GENERIC_ERROR.
 */
fun extractApiErrorStringId(errorResponse: String): Int {
    try {
        // The anonymous TypeToken subclass captures the full type for the serializer.
        val apiErrorType: Type = object : TypeToken<ApiErrorResponse>() {}.type
        val erroredApiCall: ApiErrorResponse = Injector.serializer.fromJson(errorResponse, apiErrorType)
        // The message field carries a nested JSON object with the error tag
        val errorTagType: Type = object : TypeToken<ErrorTag>() {}.type
        // The message is a JSON string in its own right, so it is parsed again rather than read as
        // plain text.
        val errorTag: ErrorTag = Injector.serializer.fromJson(erroredApiCall.message, errorTagType)
        // Pair compares by value, so each branch matches one exact caller and tag. Tags are mapped
        // per caller: USER_NOT_FOUND is mapped only for REQUEST_CODE, so it reaches else under any
        // other caller.
        return when (erroredApiCall.apiCaller to errorTag.tag) {
            //LOGIN
            (ApiCaller.LOGIN to ApiErrorTag.VALIDATE_MOBILE) ->
                R.string.REGISTER_ERROR_DUPLICATE_VALID_DATA

            (ApiCaller.LOGIN to ApiErrorTag.UNAUTHORIZED) ->
                R.string.INCORRECT_LOGIN_ERROR

            (ApiCaller.LOGIN to ApiErrorTag.DEVICE_NOT_AUTHORIZED) ->
                R.string.DEVICE_NOT_AUTHORIZED

            (ApiCaller.LOGIN to ApiErrorTag.INCORRECT_LOGIN) ->
                R.string.INCORRECT_LOGIN_ERROR

            (ApiCaller.LOGIN to ApiErrorTag.DEVICE_NOT_REGISTERED) ->
                R.string.DEVICE_NOT_REGISTERED

            //SIGN_UP
            (ApiCaller.SIGN_UP to ApiErrorTag.ERROR_REGISTER) ->
                R.string.ERROR_REGISTER

            (ApiCaller.SIGN_UP to ApiErrorTag.USER_ALLREADY_REGISTER_AND_VALIDATED) ->
                R.string.REGISTER_GENERIC_ERROR

            (ApiCaller.SIGN_UP to ApiErrorTag.INVALID_PARAMETERS) ->
                R.string.REGISTER_GENERIC_ERROR

            (ApiCaller.SIGN_UP to ApiErrorTag.ERROR_REGISTRING) ->
                R.string.REGISTER_GENERIC_ERROR

            (ApiCaller.SIGN_UP to ApiErrorTag.NOT_ENOUGH_PARAMETERS) ->
                R.string.REGISTER_GENERIC_ERROR

            (ApiCaller.SIGN_UP to ApiErrorTag.NOT_ALL_LEGALS) ->
                R.string.NOT_ALL_LEGALS

            (ApiCaller.SIGN_UP to ApiErrorTag.DUPLICATE_VALID_DATA) ->
                R.string.REGISTER_ERROR_DUPLICATE_VALID_DATA

            (ApiCaller.SIGN_UP to ApiErrorTag.SOMETHING_WENT_WRONG) ->
                R.string.REGISTER_GENERIC_ERROR

            (ApiCaller.SIGN_UP to ApiErrorTag.INVALID_REFERRER) ->
                R.string.REGISTER_ERROR_INVALID_REFERRER

            //REQUEST_CODE
            (ApiCaller.REQUEST_CODE to ApiErrorTag.USER_NOT_FOUND) ->
                R.string.INCORRECT_LOGIN_ERROR

            (ApiCaller.REQUEST_CODE to ApiErrorTag.YOUR_CODE_WAS_SEND_ALLREADY) ->
                R.string.REQUEST_SMS_YOUR_CODE_WAS_SEND_ALLREADY

            (ApiCaller.REQUEST_CODE to ApiErrorTag.MISSING_PARAMETERS) ->
                R.string.GENERIC_ERROR

            (ApiCaller.REQUEST_CODE to ApiErrorTag.COULD_NOT_SEND_CODE) ->
                R.string.REQUEST_SMS_COULD_NOT_SEND_CODE

            (ApiCaller.REQUEST_CODE to ApiErrorTag.GENERIC_ERROR) ->
                R.string.GENERIC_ERROR

            //RESET_PASSWORD
            (ApiCaller.RESET_PASSWORD to ApiErrorTag.DUPLICATE_REQUEST) ->
                R.string.DUPLICATE_REQUEST

            (ApiCaller.RESET_PASSWORD to ApiErrorTag.USER_NOT_REGISTERED) ->
                R.string.INCORRECT_LOGIN_ERROR

            (ApiCaller.RESET_PASSWORD to ApiErrorTag.NOT_ENOUGH_PARAMETERS) ->
                R.string.INCORRECT_LOGIN_ERROR

            else -> R.string.GENERIC_ERROR
        }
    } catch (e: Exception) {
        // Logs the whole raw body, so a failed parse can be traced.
        Logger.e("ErrorResponse", "Error extract error message in $errorResponse", e)
    }
    // Reached only after the catch, because every branch of the when returns.
    return R.string.GENERIC_ERROR
}
