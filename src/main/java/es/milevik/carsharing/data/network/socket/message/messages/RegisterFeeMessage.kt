/*
 * Builds a billing socket message around a RegisterFeeRequest, tagged BILLING with subtype
 * REGISTER_EXTRA_FEE_SET_DEFAULT through the SocketMessage constructor, and turns the reply text
 * into a RegisterFeeResponse.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import com.google.gson.reflect.TypeToken
import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.data.network.socket.model.RegisterFeeRequest
import es.milevik.carsharing.data.network.socket.model.RegisterFeeResponse

class RegisterFeeMessage(request: RegisterFeeRequest) :
    SocketMessage<RegisterFeeRequest, RegisterFeeResponse>(
        MessageType.BILLING,
        MessageSubType.REGISTER_EXTRA_FEE_SET_DEFAULT,
        request
    ) {
    /**
     * The TypeToken gives the inherited serializer the full target type; for this non-generic
     * class it is the same as passing RegisterFeeResponse's class.
     */
    override fun parseMessage(message: String) =
        serializer.fromJson<RegisterFeeResponse>(
            message,
            object : TypeToken<RegisterFeeResponse>() {}.type
        )
}
