/*
 * Sends a BusinessProfilePaymentMethodsRequest as a PAYMENT / GET_PROFILE_PAYMENT_METHODS socket
 * message and turns the reply text into a BusinessProfilePaymentMethodsResponse. parseMessage
 * first rewrites the text so that objects wrapped in strings become real JSON. It then parses the
 * result into a JSON tree and maps that tree onto the response type through the inherited
 * serializer.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.usecases.profile.BusinessProfilePaymentMethodsRequest
import es.milevik.carsharing.usecases.profile.BusinessProfilePaymentMethodsResponse

class BusinessProfileMethodListMessage(msg: BusinessProfilePaymentMethodsRequest) : SocketMessage<BusinessProfilePaymentMethodsRequest, BusinessProfilePaymentMethodsResponse>(
    MessageType.PAYMENT,
    MessageSubType.GET_PROFILE_PAYMENT_METHODS,
    msg
) {
    override fun parseMessage(message: String): BusinessProfilePaymentMethodsResponse {
        val listType = object : TypeToken<BusinessProfilePaymentMethodsResponse>() {}.type
        // Nested objects arrive as escaped JSON strings; unwrap them into plain objects
        val jo = JsonParser.parseString(
            message.replace("\"{\\\"p", "{\\\"p")
                .replace("}\"", "}")
                .replace("\\", "")
                .replace("\":\"{", "\":{")
        ).asJsonObject

        return serializer.fromJson(jo, listType)
    }
}
