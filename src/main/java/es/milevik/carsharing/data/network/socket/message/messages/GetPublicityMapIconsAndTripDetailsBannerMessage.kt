/*
 * Requests the map icon and trip detail banners for a location by sending a LocationId under the
 * BANNER type and GET_MAP_AND_TRIP subtype.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import com.google.gson.reflect.TypeToken
import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.data.network.socket.model.LocationId

class GetPublicityMapIconsAndTripDetailsBannerMessage(locationId: LocationId
) : SocketMessage<LocationId, PubBannersMapAndTripResponse>(
    messageType = MessageType.BANNER,
    messageSubType = MessageSubType.GET_MAP_AND_TRIP,
    data = locationId
) {
    /**
     * The declared return type fixes fromJson's generic result. The TypeToken tells Gson at
     * runtime which class to build from the text.
     */
    override fun parseMessage(message: String): PubBannersMapAndTripResponse {
        return serializer.fromJson(message, object : TypeToken<PubBannersMapAndTripResponse>() {}.type)
    }
}
