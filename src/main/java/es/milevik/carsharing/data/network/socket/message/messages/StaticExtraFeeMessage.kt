/*
 * Sends a StaticFeeRequest under the CARCLUB type and GET_STATIC_FEE subtype, and parses the reply
 * into StaticFee lists nested two string-keyed map levels deep.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import com.google.gson.reflect.TypeToken
import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType
import es.milevik.carsharing.data.network.socket.message.SocketMessage

class StaticExtraFeeMessage(request: StaticFeeRequest) :
    SocketMessage<StaticFeeRequest, Map<String, Map<String, ArrayList<StaticFee>>>>(
        MessageType.CARCLUB, MessageSubType.GET_STATIC_FEE, request
    ) {
    /**
     * The anonymous TypeToken subclass keeps the nested generic types at runtime, so list items
     * become StaticFee objects rather than untyped maps.
     */
    override fun parseMessage(message: String): Map<String, Map<String, ArrayList<StaticFee>>> =
        serializer.fromJson(message,
            object : TypeToken<Map<String, Map<String, ArrayList<StaticFee>>>>() {}.type)
}
