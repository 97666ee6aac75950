/*
 * Sends an UpdateBusinessProfileRequest under BILLING with the UPDATE_PROFILE_APP subtype, and
 * parses the reply text into a CreateBusinessProfileResponse.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import com.google.gson.reflect.TypeToken
import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.model.CreateBusinessProfileResponse
import es.milevik.carsharing.model.UpdateBusinessProfileRequest

class UpdateBusinessProfileMessage(message: UpdateBusinessProfileRequest) :
    SocketMessage<UpdateBusinessProfileRequest, CreateBusinessProfileResponse>(
        MessageType.BILLING, MessageSubType.UPDATE_PROFILE_APP, message
    ) {
    /**
     * The constructor argument and this parameter are both named message but hold different
     * values: the first is the outgoing request, and this one is the raw reply text.
     */
    override fun parseMessage(message: String): CreateBusinessProfileResponse =
        serializer.fromJson(message, object : TypeToken<CreateBusinessProfileResponse>() {}.type)
}
