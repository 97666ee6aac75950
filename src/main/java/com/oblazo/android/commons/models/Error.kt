/*
 * Failure value carrying an optional code and message.
 */
package com.oblazo.android.commons.models

data class Error(
        val errorCode: ErrorCode?,
        val errorMessage: String?
)
