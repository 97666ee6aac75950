/*
 * Sends a phone UUID under the OTA and AUTHENTICATE type pair, and decodes the reply into an
 * access key and a customer code. The request and response shapes are the two Gson data classes it
 * is typed on.
 */
package es.milevik.carsharing.data.network.socket.message.messages

import com.google.gson.reflect.TypeToken
import es.milevik.carsharing.data.network.socket.message.MessageSubType
import es.milevik.carsharing.data.network.socket.message.MessageType
import es.milevik.carsharing.data.network.socket.message.SocketMessage
import es.milevik.carsharing.data.network.socket.model.OtaAccessKeyRequest
import es.milevik.carsharing.data.network.socket.model.OtaAccessKeyResponse

class OtaAuthenticateMessage : SocketMessage<OtaAccessKeyRequest, OtaAccessKeyResponse> {

    constructor(otaAccessKeyRequest: OtaAccessKeyRequest) : super(
        MessageType.OTA,
        MessageSubType.AUTHENTICATE,
        otaAccessKeyRequest
    )

    override fun parseMessage(message: String): OtaAccessKeyResponse {
        // The whole reply string is decoded as one OtaAccessKeyResponse, with JSON keys matched
        // through its @SerializedName names.
        return this.serializer.fromJson(message, object : TypeToken<OtaAccessKeyResponse>() {}.type)
    }
}
