/*
 * Captures ErrorResponse as a Gson TypeToken for parsing it from JSON.
 */
package es.milevik.carsharing.common.managers

import com.google.gson.reflect.TypeToken

import es.milevik.carsharing.data.network.socket.model.ErrorResponse

class ErrorResponseTypeToken : TypeToken<ErrorResponse>()
