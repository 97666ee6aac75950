/*
 * Delegates parsing of a raw response string to RentalManager.parseResponse, returning its
 * possibly null message.
 */
package es.milevik.carsharing.common.managers

import es.milevik.carsharing.data.network.socket.message.ResponseMessage

internal suspend fun startObservingResponse(response: String): ResponseMessage<*>? {
    return RentalManager.parseResponse(response)
}
