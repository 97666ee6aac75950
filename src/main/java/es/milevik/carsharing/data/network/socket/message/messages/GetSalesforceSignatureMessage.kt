/*
 * Sends the signature request as a SALESFORCE / GET_SIGNED_MESSAGE socket message and turns the
 * reply text into a GetSalesForceSignatureResponse.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import com.google.gson.reflect.TypeToken

import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType
import es.milevik.carsharing.data.network.socket.message.SocketMessage

class GetSalesforceSignatureMessage(requestData: GetSalesForceSignatureRequest) :
    SocketMessage<GetSalesForceSignatureRequest, GetSalesForceSignatureResponse>(
        messageType = MessageType.SALESFORCE,
        messageSubType = MessageSubType.GET_SIGNED_MESSAGE,
        data = requestData
    ) {

    override fun parseMessage(message: String): GetSalesForceSignatureResponse {
        // The anonymous TypeToken subclass captures the full target type for Gson; serializer is
        // taken from SocketMessage.
        val type = object : TypeToken<GetSalesForceSignatureResponse>() {}.type
        return serializer.fromJson(message, type)
    }
}
