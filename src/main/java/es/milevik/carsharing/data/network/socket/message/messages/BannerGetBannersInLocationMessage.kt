/*
 * Loads the banners for a location by sending its LocationId under BANNER/GET_BANNERS_IN_LOCATION.
 * The whole reply is decoded into one BannerResponse.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.data.network.socket.model.BannerResponse
import es.milevik.carsharing.data.network.socket.model.LocationId

/**
 * LocationId is also the payload of the default-info and rate messages, so the same id object can
 * drive all three requests.
 */
class BannerGetBannersInLocationMessage(locationId: LocationId) :
    SocketMessage<LocationId, BannerResponse>(
        messageType = MessageType.BANNER,
        messageSubType = MessageSubType.GET_BANNERS_IN_LOCATION,
        data = locationId
    ) {
    override fun parseMessage(message: String): BannerResponse {
        return serializer.fromJson(message)
    }
}
