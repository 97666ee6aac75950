/*
 * Deletes a business profile by sending a DeleteBusinessProfileRequest under
 * BILLING/DELETE_PROFILE; the reply is decoded as a single boolean value.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import com.google.gson.reflect.TypeToken
import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.usecases.profile.DeleteBusinessProfileRequest

internal class DeleteBusinessProfileMessage(msg: DeleteBusinessProfileRequest) :
    SocketMessage<DeleteBusinessProfileRequest, Boolean>(
        MessageType.BILLING, MessageSubType.DELETE_PROFILE, msg) {
    override fun parseMessage(message: String): Boolean {
        // The reply is read as a bare JSON boolean, for example true, rather than as an object.
        val type = object : TypeToken<Boolean>() {}.type
        return serializer.fromJson(message, type)
    }

}
