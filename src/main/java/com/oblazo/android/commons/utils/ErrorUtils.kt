/*
 * Maps numeric status codes from push, inbox, in-app and API calls to an Error with a matching
 * ErrorCode. The message falls back to the function's own name when null. Each mapper also falls
 * back to a code when the status is null.
 */
package com.oblazo.android.commons.utils

import com.oblazo.android.commons.models.Error
import com.oblazo.android.commons.models.ErrorCode

object ErrorUtils {

    const val INAPP_ERROR_CONTENT_MESSAGE = "InApp error with content"
    const val INBOX_GET_PAGE_ERROR = "There are no more messages on Inbox"
    const val INBOX_IS_REQUESTING_PAGE = "Wait. Is Requesting new page"
    const val INBOX_EMPTY = "There are no messages on Inbox"
    const val INBOX_EXTERNAL_ID_NO_REGISTERED = "External Id not registered"

    fun pushError(statusCode: Int?, message: String?): Error{
        val msg = message ?: "pushError"
        // A null status becomes 1999, which lies outside every range and so gives GENERAL_ERROR.
        // For example, 1450 gives PUSH_TOPICS_ERROR.
        return when(statusCode ?: 1999){
            in 1000..1199 -> Error(ErrorCode.PUSH_INITIALIZATION_ERROR, msg)
            in 1200..1399 -> Error(ErrorCode.PUSH_RECEPTION_ERROR, msg)
            in 1400..1499 -> Error(ErrorCode.PUSH_TOPICS_ERROR, msg)
            in 1500..1599 -> Error(ErrorCode.PUSH_DEVICE_ERROR, msg)
            in 1600..1699 -> Error(ErrorCode.PUSH_EVENT_ERROR, msg)
            in 1700..1799 -> Error(ErrorCode.PUSH_TOKEN_ERROR, msg)
            else -> Error(ErrorCode.GENERAL_ERROR, msg)
        }
    }

    fun inboxError(statusCode: Int?, message: String?): Error{
        val msg = message ?: "inboxError"
        // Only the exact codes 3001 and 3011 are matched. A null status becomes 3999, so it and
        // any other code give INBOX_GENERAL_ERROR.
        return when(statusCode ?: 3999){
            3001 -> Error(ErrorCode.INBOX_GET_ERROR, msg)
            3011 -> Error(ErrorCode.INBOX_GET_PAGE_ERROR, msg)
            else -> Error(ErrorCode.INBOX_GENERAL_ERROR, msg)
        }
    }

    fun inappError(statusCode: Int?, message: String?): Error{
        val msg = message ?: "inappError"
        // A null status becomes 2999 and gives GENERAL_ERROR. 2150 gives INAPP_ERROR and 2250
        // gives INAPP_POPUP_ERROR.
        return when(statusCode ?: 2999){
            in 2000..2199 -> Error(ErrorCode.INAPP_ERROR, msg)
            in 2200..2299 -> Error(ErrorCode.INAPP_POPUP_ERROR, msg)
            else -> Error(ErrorCode.GENERAL_ERROR, msg)
        }
    }

    fun apiError(statusCode: Int?, message: String?): Error{
        val msg = message ?: "apiError"
        // The 500..599 range is checked before the exact 4xx codes. 503 gives API_SERVER_ERROR. A
        // null status becomes 999, and unlisted codes such as 402 give GENERAL_ERROR.
        return when(statusCode ?: 999){
            in 500..599 -> Error(ErrorCode.API_SERVER_ERROR, msg)
            400 -> Error(ErrorCode.API_PARAMETER_MISSING, msg)
            401 -> Error(ErrorCode.API_APPKEY_NOT_VALID, msg)
            403 -> Error(ErrorCode.API_FORBIDDEN_REQUEST, msg)
            404 -> Error(ErrorCode.API_DEVICE_NOT_FOUND, msg)
            409 -> Error(ErrorCode.API_TOPICS_ARE_INSERTED, msg)
            else -> Error(ErrorCode.GENERAL_ERROR, msg)
        }
    }

}
