/*
 * Sends a LocationId under the CUSTOMER type and CLUB_ZITY subtype, and reads the reply as a
 * ClubZityTokenResponse.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import com.google.gson.reflect.TypeToken
import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.data.network.socket.model.LocationId
import es.milevik.carsharing.usecases.profile.ClubZityTokenResponse

class GetClubZityTokenMessage(
    locationId: LocationId
): SocketMessage<LocationId, ClubZityTokenResponse>(
    messageType = MessageType.CUSTOMER,
    messageSubType = MessageSubType.CLUB_ZITY,
    data = locationId
) {
    /**
     * Gson needs the TypeToken's captured type to know which class to build. The expression body
     * makes that class the override's return type.
     */
    override fun parseMessage(message: String) = serializer.fromJson<ClubZityTokenResponse>(message, object : TypeToken<ClubZityTokenResponse>() {}.type)
}
