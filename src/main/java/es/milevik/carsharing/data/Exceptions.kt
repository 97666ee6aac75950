/*
 * Builds an ApiErrorException whose message is JSON. Injector's serializer makes that JSON from an
 * ApiErrorResponse pairing the caller with the message, and the optional cause is kept.
 */
package es.milevik.carsharing.data

import es.milevik.carsharing.common.di.Injector
import es.milevik.carsharing.data.network.api.hermes.model.ApiCaller
import es.milevik.carsharing.data.network.api.hermes.model.ApiErrorResponse

fun defaultApiException(apiCaller: ApiCaller, message: String, cause: Exception? = null): ApiErrorException = ApiErrorException(
    message = Injector.serializer.toJson(ApiErrorResponse(apiCaller, message)),
    cause = cause
)
